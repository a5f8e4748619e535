/** All tests draw for real and so share one Robolectric sandbox, and with it one stand-in server. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
package com.briletro.account.jzb;

import org.robolectric.annotation.GraphicsMode;
