// Stand-in for Umeng's update-dialog listener; the UmengUpdateAgent stand-in shows no dialog.
package com.umeng.update;

public interface UmengDialogButtonListener {
    void onClick(int status);
}
