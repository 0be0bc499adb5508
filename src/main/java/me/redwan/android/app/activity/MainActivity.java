/*
 * Hosts every screen in one container. Drawer entries replace the search or favorites screen with
 * no back-stack entry, while a chosen word's detail is pushed onto the back stack, so back or a
 * sideways fling returns to the list. Back closes an open drawer first, then lets the search
 * screen close its search, and only then runs the default.
 */
package me.redwan.android.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import listener.WordSelectListener;
import me.redwan.android.app.R;
import view.FavoriteFragment;
import view.HomeFragment;
import view.WordDetailFragment;

/**
 * The app's only activity: a drawer to choose the search or the favorites screen, and the word
 * detail screen on the back stack.
 */
public class MainActivity extends AppCompatActivity implements WordSelectListener {

    // WordDetailFragment sends the touches of its screen here. A horizontal fling goes back.
    public GestureDetector gestureDetector;

    private DrawerLayout drawerLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawer_layout);

        // Added as a drawer listener, the toggle keeps its toolbar icon in step with the sliding
        // drawer; syncState matches the icon to the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        ((ListView) findViewById(R.id.drawer_list)).setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 opens the search screen and every other position opens the favorites.
                showScreen(position == 0 ? new HomeFragment() : new FavoriteFragment());
                closeDrawer();
            }
        });

        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDown(MotionEvent e) {

                // Claiming the down event lets a touch listener that returns the detector's result
                // keep receiving the moves and the up that a fling needs.
                return true;
            }


            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

                // Only a mostly sideways fling goes back: velocityX 900 with velocityY 300 does,
                // while 300 against 900, or equal speeds, returns false.
                if (Math.abs(velocityX) <= Math.abs(velocityY)) {

                    return false;
                }
                onBackPressed();
                return true;
            }
        });

        // On re-creation the fragment manager restores the shown screen itself, so a home screen
        // is added only on the first creation.
        if (savedInstanceState == null) {

            HomeFragment home = new HomeFragment();

            // Text shared from another app opens the search with it (HomeFragment reads
            // Intent.EXTRA_TEXT from its arguments).
            if (Intent.ACTION_SEND.equals(getIntent().getAction())) {

                home.setArguments(getIntent().getExtras());
            }
            showScreen(home);
        }
    }


    private void showScreen(Fragment fragment) {

        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }


    public void closeDrawer() {

        drawerLayout.closeDrawer(GravityCompat.START);
    }


    @Override
    public void onWordSelected(int wordId) {

        Bundle arguments = new Bundle();
        // The detail screen must read the id under this same key.
        arguments.putInt("record_id", wordId);

        WordDetailFragment fragment = new WordDetailFragment();
        fragment.setArguments(arguments);

        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment)
                .addToBackStack(null).commit();
    }


    @Override
    public void onBackPressed() {

        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.container);

        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {

            closeDrawer();

        } else if (!(shown instanceof HomeFragment && ((HomeFragment) shown).closeSearch())) {

            // Reached with a closed drawer and a screen that did not consume back, such as a
            // search whose closeSearch() returned false; the default pops the back stack, or
            // finishes the activity when the stack is empty.
            super.onBackPressed();
        }
    }
}
