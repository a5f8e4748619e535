/*
 * Wraps one list of NewGame entries; the setter keeps the reference passed in, and the getter
 * returns that same reference, which is null until set.
 */
package com.briletro.account.jzb.bean.login.game_xin;

import java.util.List;

public class Result {
    private List<NewGame> newGame;

    public void setNewGame(List<NewGame> newGame){
        this.newGame = newGame;
    }
    public List<NewGame> getNewGame(){
        return this.newGame;
    }
}
