/*
 * Groups three game lists, LB, newGame and hotGame, into one object. Each list starts null and is
 * stored and returned by reference through its setter and getter.
 */
package com.briletro.account.jzb.bean.login.game;

import java.util.List;

public class Result {

    /**
     * The field is named LB like its element type, which Java allows because fields and types use
     * separate namespaces.
     */
    private List<LB> LB;
    private List<NewGame> newGame;
    private List<HotGame> hotGame;

    public void setLB(List<LB> LB) {
        this.LB = LB;
    }

    public List<LB> getLB() {
        return LB;
    }

    public void setNewGame(List<NewGame> newGame) {
        this.newGame = newGame;
    }

    public List<NewGame> getNewGame() {
        return newGame;
    }

    public void setHotGame(List<HotGame> hotGame) {
        this.hotGame = hotGame;
    }

    public List<HotGame> getHotGame() {
        return hotGame;
    }
}
