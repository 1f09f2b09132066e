package base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Superclass of all the app's screens. They show androidx.appcompat dialogs, so it is an
 * AppCompatActivity.
 */
public class BaseActivity extends AppCompatActivity {
}
