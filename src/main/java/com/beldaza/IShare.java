package com.beldaza;

import android.content.Intent;

/**
 * Share plugin (factory type 4), reached through ZQBShare.
 */
public interface IShare {

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
