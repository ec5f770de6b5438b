/** Stand-in for react-native-navigation's activity base (not served by any registry). */
package com.reactnativenavigation;

import androidx.appcompat.app.AppCompatActivity;

public class NavigationActivity extends AppCompatActivity {
}
