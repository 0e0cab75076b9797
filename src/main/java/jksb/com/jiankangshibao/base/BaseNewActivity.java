/*
 * Empty AppCompatActivity subclass that adds no behaviour of its own.
 */
package jksb.com.jiankangshibao.base;

import android.support.v7.app.AppCompatActivity;

public class BaseNewActivity extends AppCompatActivity {
}
