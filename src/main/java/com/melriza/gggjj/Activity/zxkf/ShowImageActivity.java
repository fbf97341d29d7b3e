package com.melriza.gggjj.Activity.zxkf;

import android.view.View;
import android.widget.ImageView;

import com.melriza.gggjj.Common.Base.BaseActivity;
import com.melriza.gggjj.R;
import com.squareup.picasso.Picasso;

/**
 * A chat picture shown large: extras image_urls (the picture's URL) and position. A tap closes it.
 */
public class ShowImageActivity extends BaseActivity {

    private ImageView imageView;

    @Override
    protected int getLayout() {
        return R.layout.activity_show_image;
    }

    @Override
    protected void findView() {
        imageView = (ImageView) findViewById(R.id.show_image);
    }

    @Override
    protected void initParams() {
        showBackwardView(true);
        setTitle(R.string.zxkf_show_image);
        // image_urls is loaded as a single URL. Picasso fetches it in the background and sets it
        // when ready.
        Picasso.with(this).load(getIntent().getStringExtra("image_urls")).into(imageView);
        // A tap anywhere on the picture closes the screen, the same as Back.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
