/*
 * Checks the identity-data screen of a freshly logged-in user, opened from the 我 tab. A valid
 * submission is stored and afterwards shown read-only, and invalid fields are refused on the spot.
 * IDCard's rules are checked directly, and a picked photo is uploaded and then shown on both
 * screens. Pictures are written as PNG files into the activity's cache and handed back as the
 * picker's result. waitForColour recognises them by their centre pixel.
 */
package com.briletro.account.jzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.briletro.account.jzb.util.IDCard;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Random;
import java.util.concurrent.Callable;

/** Real-name verification and the photo. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ApproveTest extends AppTestBase {
    /**
     * FIELDS and VALUES are paired by index. VALUES[3] is the ID number and VALUES[4] the mail
     * address, the two values the tests vary.
     */
    static final int[] FIELDS = {R.id.approve_name, R.id.approve_nickname, R.id.approve_age, R.id.approve_ID_Crad,
            R.id.approve_mailbox, R.id.approve_QQ, R.id.approve_address};
    static final String[] VALUES = {"张三", "小张", "30", "11010519491231002X", "zs@example.com", "12345", "北京"};

    static ApproveActivity openFromMe() throws Exception {
        HostActivity host = loggedIn();
        click(MeTest.openMe(host, "0"), R.id.my_portrait);
        return startFrom(host, ApproveActivity.class);
    }

    static void fill(View root, String id, String mail) {
        for (int i = 0; i < FIELDS.length; i++) type(root, FIELDS[i], VALUES[i]);
        // Typed after the loop, so the given ID and mail replace the defaults just typed into
        // those two fields.
        type(root, R.id.approve_ID_Crad, id);
        type(root, R.id.approve_mailbox, mail);
    }

    static String submit(View root) {
        click(root, R.id.approve_ok);
        // Reads the latest toast straight after the click, with no idling in between.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for the view to show a picture of that colour (the clock moves on: Picasso batches its results). */
    static void waitForColour(final ImageView view, final int colour) throws Exception {
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Moves the looper clock on by 100 ms each round, so results that are held back
                // and delivered in batches arrive.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Drawable d = view.getDrawable();
                if (!(d instanceof BitmapDrawable)) return false;
                Bitmap b = ((BitmapDrawable) d).getBitmap();
                // Only the centre pixel is compared, so scaling or cropping of the shown bitmap
                // does not matter for a single-colour picture.
                return b.getPixel(b.getWidth() / 2, b.getHeight() / 2) == colour;
            }
        });
    }

    /** Picks the file through the photo dialog's gallery entry and hands it back as the picker's result. */
    static void pick(ApproveActivity a, File picture) {
        click(a.getWindow().getDecorView(), R.id.approve_photo_lay);
        // Chooses the first item of the latest alert dialog; the assert below checks that this
        // asked for content.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        // Answers the request as a picker would, with the file's Uri as the data.
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    static File picture(Activity a, String name, int size, int colour, boolean noise) throws Exception {
        Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        b.eraseColor(colour);
        if (noise) {
            int[] px = new int[size * size];
            // Seed 1 gives the same noise on every run.
            Random r = new Random(1);
            // The OR with 0xFF000000 sets full alpha, so every pixel is an opaque random colour.
            // Such pixels barely compress, which makes the 1200-pixel PNG large.
            for (int i = 0; i < px.length; i++) px[i] = r.nextInt() | 0xFF000000;
            b.setPixels(px, 0, size, 0, 0, size, size);
        }
        File f = new File(a.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(f);
        // PNG is lossless and ignores the quality of 100, so the file keeps the exact colour that
        // waitForColour looks for.
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return f;
    }

    @Test
    public void submitStoresProfileThenFieldsShowLocked() throws Exception {
        ApproveActivity a = openFromMe();
        View root = a.getWindow().getDecorView();
        fill(root, VALUES[3], VALUES[4]);
        click(root, R.id.approve_ok);
        waitForToast("认证成功");
        // After the success toast, the screen itself starts HostActivity.
        HostActivity host = startFrom(a, HostActivity.class);
        final View me = host.getWindow().getDecorView();
        // Waits until head_img_dian has a background that MeTest.backgroundRes reports as
        // customavatar.
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return me.findViewById(R.id.head_img_dian).getBackground() != null
                        && MeTest.backgroundRes(me, R.id.head_img_dian) == R.mipmap.customavatar;
            }
        });

        // A second screen, started with an empty intent, loads the saved data. It is ready once
        // approve_ok is hidden.
        ApproveActivity again = start(ApproveActivity.class, new Intent());
        final View root2 = again.getWindow().getDecorView();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return root2.findViewById(R.id.approve_ok).getVisibility() == View.GONE;
            }
        });
        // Each field shows the value submitted and can no longer be edited.
        for (int i = 0; i < FIELDS.length; i++) {
            assertEquals(VALUES[i], text(root2, FIELDS[i]));
            assertFalse(root2.findViewById(FIELDS[i]).isEnabled());
        }
    }

    @Test
    public void emptyFieldsBadIdAndBadMailRefused() throws Exception {
        ApproveActivity a = openFromMe();
        View root = a.getWindow().getDecorView();
        fill(root, VALUES[3], VALUES[4]);
        // A single empty field, QQ, is enough for the incomplete-data message.
        type(root, R.id.approve_QQ, "");
        assertEquals("请填写完整的个人信息", submit(root));
        // The same ID with a final 1 in place of X is refused.
        fill(root, "110105194912310021", VALUES[4]);
        assertEquals("身份证号信息不正确", submit(root));
        // An ID of 17 characters is refused as well.
        fill(root, "11010519491231002", VALUES[4]);
        assertEquals("身份证号信息不正确", submit(root));
        // A mail address with no dot after the @, and one with no @ at all, are both refused.
        fill(root, VALUES[3], "zs@example");
        assertEquals("邮箱不正确", submit(root));
        fill(root, VALUES[3], "zs.example.com");
        assertEquals("邮箱不正确", submit(root));
        // After 300 ms no success toast has appeared, and the server's user-data query still
        // answers beginning with result "1".
        idleFor(300);
        assertFalse(ShadowToast.showedToast("认证成功"));
        assertTrue(call("/Project/countbook/queryUserData.do?tel=" + a.Name + "&token=" + a.Toke)
                .startsWith("{\"result\":\"1\""));
    }

    @Test
    public void idCardRules() throws Exception {
        IDCard card = new IDCard();
        // A lower-case x as the last character is accepted like an upper-case X.
        assertEquals("成功", card.IDCardValidate("11010519491231002X"));
        assertEquals("成功", card.IDCardValidate("11010519491231002x"));
        // 29 February 2000 is a valid leap day, while 29 February 1999 below is refused.
        assertEquals("成功", card.IDCardValidate("110101200002290018"));
        assertEquals("身份证号码长度应该为18位。", card.IDCardValidate("1101051949123100"));
        assertEquals("身份证号码前17位都应为数字。", card.IDCardValidate("1101051949123100AX"));
        assertEquals("身份证生日无效。", card.IDCardValidate("110101199902290018"));
        // A birth year of 2099 is refused too.
        assertEquals("身份证生日无效。", card.IDCardValidate("110101209901010018"));
        // With the right length, digits and date but a different last character, the
        // check-character message is returned.
        assertEquals("身份证号码校验位不正确。", card.IDCardValidate("440304199001011234"));
    }

    @Test
    public void pickedPhotoIsUploadedAndShownOnMe() throws Exception {
        ApproveActivity a = openFromMe();
        ImageView photo = (ImageView) a.findViewById(R.id.approve_photo);
        // A 1200 by 1200 noise picture is refused with the too-large toast.
        pick(a, picture(a, "big.png", 1200, 0, true));
        waitForToast("上传失败，图片过大！");

        int green = Color.rgb(0, 160, 60);
        // A 24-pixel single-colour picture is then accepted and shown on this screen.
        pick(a, picture(a, "small.png", 24, green, false));
        waitForColour(photo, green);

        // Going back opens HostActivity, whose portrait shows the uploaded picture, and a new
        // identity-data screen shows it as well.
        click(a.getWindow().getDecorView(), R.id.app_back);
        HostActivity host = startFrom(a, HostActivity.class);
        waitForColour((ImageView) host.findViewById(R.id.my_portrait), green);
        ApproveActivity again = start(ApproveActivity.class, new Intent());
        waitForColour((ImageView) again.findViewById(R.id.approve_photo), green);
    }
}
