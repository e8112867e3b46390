/* Stand-in for the telecom billing SDK (cn.egame), which can't be had here: the exit dialog's answer. */
package cn.egame.terminal.paysdk;

public interface EgameExitListener {
    void exit();

    void cancel();
}
