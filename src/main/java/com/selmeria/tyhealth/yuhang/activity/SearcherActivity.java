package com.selmeria.tyhealth.yuhang.activity;

import android.app.Activity;

/** Not written yet. */
public class SearcherActivity extends Activity {
}
