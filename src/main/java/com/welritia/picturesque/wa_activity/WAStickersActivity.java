/*
 * Runs a sticker screen with three tab images along the bottom, each of which highlights its own
 * container and swaps the content shown in fragmentHolder. Tab two shows a StickersFragment and
 * tab three a StickerPackFragment, both through showFragment. Tab one instead opens
 * StickerPackListActivity with request code 102, and onActivityResult puts the screen back on tab
 * two when that activity returns. onCreate starts on tab two and sets up an action bar whose back
 * button finishes the activity.
 */
package com.welritia.picturesque.wa_activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.welritia.picturesque.R;

import app.sticker.pack.StickerPackFragment;
import app.sticker.pack.StickersFragment;
import app.ui.binding.MainContentBindingBase;
import app.util.LoaderDialog;
import app.util.ScreenScaler;

public class WAStickersActivity extends AppCompatActivity {
    public MainContentBindingBase binding;

    /**
     * Replaces whatever fragment sits in fragmentHolder and tags it with the fragment's simple
     * class name, so a StickersFragment is tagged "StickersFragment". The transaction is never
     * added to the back stack, so Back leaves the activity instead of returning to the previous
     * tab.
     */
    public final void showFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        String string = fragment.getClass().getSimpleName();
        FragmentTransaction ft2 = fm.beginTransaction();
        ft2.replace(R.id.fragmentHolder, fragment, string);
        ft2.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 102 is the request code that tab one passes to startActivityForResult. resultCode and
        // data are not checked, so the screen returns to the stickers tab even when the pack list
        // was cancelled.
        if (requestCode == 102) {
            // Only one container keeps the maincate_active background at a time: the two others
            // are cleared with resource 0.
            binding.contentLayout1.setBackgroundResource(0);
            binding.contentLayout3.setBackgroundResource(0);
            binding.contentLayout2.setBackgroundResource(R.drawable.maincate_active);
            StickersFragment stickersFragment = new StickersFragment();
            showFragment(stickersFragment);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wa_stickers);
        binding = (MainContentBindingBase) DataBindingUtil.setContentView(WAStickersActivity.this, R.layout.activity_wa_stickers);
        binding.contentLayout2.setBackgroundResource(R.drawable.maincate_active);

        binding.actionBarBinding.titleText.setText("Stickers");
        binding.actionBarBinding.backButton.setVisibility(View.VISIBLE);
        binding.actionBarBinding.secondActionButton.setVisibility(View.INVISIBLE);
        binding.actionBarBinding.firstActionButton.setVisibility(View.INVISIBLE);
        ((ConstraintLayout.LayoutParams) binding.actionBarBinding.headerLayout.getLayoutParams()).height = ScreenScaler.getInstance().scaleHeight(112);
        ((RelativeLayout.LayoutParams) binding.actionBarBinding.backButton.getLayoutParams()).width = ScreenScaler.getInstance().scaleHeight(112);
        new LoaderDialog(WAStickersActivity.this);
        binding.actionBarBinding.backButton.setOnClickListener(view -> {
            finish();
        });
        // Tab one moves the highlight onto itself before launching the pack list. onActivityResult
        // moves it back to tab two once that list returns.
        binding.imageView1.setOnClickListener(view -> {
            binding.contentLayout2.setBackgroundResource(0);
            binding.contentLayout3.setBackgroundResource(0);
            binding.contentLayout1.setBackgroundResource(R.drawable.maincate_active);
            Intent intent = new Intent(WAStickersActivity.this, StickerPackListActivity.class);
            startActivityForResult(intent, 102);
        });

        binding.imageView2.setOnClickListener(this::onStickersTabClick);
        binding.imageView3.setOnClickListener(this::onPacksTabClick);
        // The stickers tab is the starting content, which matches the highlight put on
        // contentLayout2 above.
        StickersFragment stickersFragment = new StickersFragment();
        showFragment(stickersFragment);
    }

    public void onStickersTabClick(View v) {
        binding.contentLayout1.setBackgroundResource(0);
        binding.contentLayout3.setBackgroundResource(0);
        binding.contentLayout2.setBackgroundResource(R.drawable.maincate_active);
        StickersFragment stickersFragment = new StickersFragment();
        showFragment(stickersFragment);
    }

    /**
     * Same highlight pattern as the stickers tab, but on the third container. A new fragment
     * instance is created on every tap.
     */
    public void onPacksTabClick(View v) {
        binding.contentLayout1.setBackgroundResource(0);
        binding.contentLayout2.setBackgroundResource(0);
        binding.contentLayout3.setBackgroundResource(R.drawable.maincate_active);
        StickerPackFragment packFragment = new StickerPackFragment();
        showFragment(packFragment);
    }

}
