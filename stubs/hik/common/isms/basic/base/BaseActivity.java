// Stand-in for the maker's ISMS base library: the base activity of the old screens.
package hik.common.isms.basic.base;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
