/*
 * Shows wallpaper categories fetched from the API in a list with native-ad support, and opens
 * WallOfTheDayActivity for a tapped category. fetchWallpapers is the one loader. The first call,
 * from onCreate, shows the loader dialog and builds the layout, adapter and scroll listener. Later
 * calls come through loadNextPage and append to the shared items list, which also holds ImageSize
 * markers. When WallOfTheDayActivity returns RESULT_OK, this screen closes as well.
 */
package com.welritia.picturesque;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;

import app.ui.NativeAdAdapter;
import app.ui.WallCategoryScrollListener;
import app.net.api.ApiClient;
import app.ui.binding.CategoryListBinding;
import app.slideshow.model.ImageListPage;
import app.model.image.ImageItem;
import app.ui.wall.EndlessScrollListener;
import app.text.StringHelper;
import app.util.AppLogger;
import app.util.CustomDialog;
import app.util.ImageSize;
import app.util.LoaderDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WallCategoryActivity extends AppCompatActivity implements NativeAdAdapter.OnItemClickListener
{
    public CategoryListBinding binding;
    public LoaderDialog progressDialog;
    public NativeAdAdapter adapter;
    /**
     * Holds category entries plus ImageSize markers: one TYPE_LARGE kept at the end and, on the
     * first page, one TYPE_SMALL at index 3.
     */
    public List<Object> items= new ArrayList<>();
    public EndlessScrollListener paginationListener;
    /**
     * Set from the response's rabu field on every success, but only the first page passes it to
     * the adapter.
     */
    public String nextPage;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        binding= DataBindingUtil.setContentView(this, R.layout.wall_paper_category);
        binding.actionBar.titleText.setText("Category");
        binding.actionBar.backButton.setVisibility(View.VISIBLE);
        binding.actionBar.firstActionButton.setVisibility(View.INVISIBLE);
        binding.actionBar.secondActionButton.setVisibility(View.INVISIBLE);

        progressDialog =new LoaderDialog(this);
        fetchWallpapers(true, 0, 0, 0);

        binding.actionBar.backButton.setOnClickListener(view -> finish());
    }

    /**
     * isShowDialog marks the first page and controls the loader dialog, the list setup and the
     * error dialog. count is only logged, and getCategories receives none of start, count or
     * nextOffset.
     */
    public final void fetchWallpapers(final boolean isShowDialog, final int start, int count, final int nextOffset)
    {
        StringHelper.appendIntAndLogInfo(StringHelper.concatWithInts("RETRO_SERVICE getData: START --> ", start,
                " COUNT --> ", count, " NEXT_OFFSET --> "), nextOffset, "categoryscreen");

        if (isShowDialog)
        {
            if (progressDialog != null)
            {
                progressDialog.show();
            }

        }

        ApiClient.getApi();
        ApiClient.getApi().getCategories().enqueue(new Callback<ImageListPage>()
        {
            @Override
            public void onResponse(Call<ImageListPage> call, Response<ImageListPage> response)
            {
                AppLogger.logError("categoryscreen", StringHelper.startBuilder("RETRO_SERVICE RESPONSE : ")
                        .append(response.body()).toString());

                if (response.isSuccessful())
                {


                    // The previous trailing marker is dropped before the new entries go in, so
                    // exactly one TYPE_LARGE stays at the end.
                    if (items.size() > 0 && items.get(items.size() - 1) instanceof ImageSize)
                    {
                        items.remove(items.size() - 1);
                    }

                    items.addAll(response.body().list);

                    // Puts a TYPE_SMALL marker at index 3 on the first page only, when there are more
                    // than 3 items.
                    if (isShowDialog && items.size() > 3)
                    {
                        items.add(3, ImageSize.TYPE_SMALL);
                    }

                    items.add(ImageSize.TYPE_LARGE);

                    nextPage = response.body().rabu;

                    if (isShowDialog)
                    {
                        // Uses the server's nextOffset, which shadows the parameter, to seed the
                        // scroll listener. getCategories takes no offset, so once nextOffset reaches
                        // the total the list is whole: 0 then loads no further page.
                        int nextOffset = response.body().nextOffset < response.body().totalResults ? response.body().nextOffset : 0;
                        LinearLayoutManager layoutManager = new LinearLayoutManager(WallCategoryActivity.this, LinearLayoutManager.VERTICAL, false);

                        binding.categoryList.setLayoutManager(layoutManager);
                        adapter = new NativeAdAdapter(WallCategoryActivity.this, nextPage, items, WallCategoryActivity.this);

                        // Removing the item animator stops change animations when pages are
                        // appended. The divider is added only here, on the first page, so it is
                        // never added twice.
                        binding.categoryList.setItemAnimator(null);
                        binding.categoryList.addItemDecoration(new DividerItemDecoration(WallCategoryActivity.this, layoutManager.getOrientation()));
                        binding.categoryList.setAdapter(adapter);
                        // The scroll listener gets the clamped offset and the items size capped at
                        // 3, markers included. For example, two entries plus the trailing marker
                        // give 3.
                        WallCategoryScrollListener scrollListener = new WallCategoryScrollListener(WallCategoryActivity.this, nextOffset, (items.size() <= 3) ? (items.size()) : 3, layoutManager);
                        paginationListener = scrollListener;
                        binding.categoryList.addOnScrollListener(scrollListener);

                        if (progressDialog != null && progressDialog.isShowing())
                        {
                            progressDialog.dismiss();
                        }
                    }
                    else
                    {
                        // For later pages, the scroll listener's startPage moves to the server's
                        // nextOffset before the adapter is told about the new rows.
                        paginationListener.startPage = response.body().nextOffset;
                        AppLogger.logError("categoryscreen", StringHelper.startBuilder("RETRO_SERVICE NEXT_OFFSET --> ")
                                .append(paginationListener.startPage).append(" LENGTH --> ").append(items.size()).toString());

                        // The page went in before the trailing marker, which sat at start - 1.
                        binding.categoryList.getAdapter().notifyItemRangeInserted(start - 1, response.body().list.size());
                    }
                }
                else
                {
                    // A failed first load with nothing to show gets the error dialog, while a
                    // failed later page keeps the rows already shown.
                    if (isShowDialog && items.isEmpty())
                    {
                        showFetchError(WallCategoryActivity.this);
                    }

                    if (progressDialog != null && progressDialog.isShowing())
                    {
                        progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<ImageListPage> call, Throwable throwable)
            {
                AppLogger.logError("categoryscreen", StringHelper.startBuilder("RETRO_SERVICE ON FAIL : ")
                        .append(throwable.getMessage()).toString());

                // Network failures also show the dialog only on the first load, and the loader
                // dialog is dismissed either way.
                if (isShowDialog)
                {
                    showFetchError(WallCategoryActivity.this);
                }

                if (progressDialog != null && progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * OK dismisses the dialog and then triggers Back, so the screen closes after a failed load.
     */
    public static void showFetchError(WallCategoryActivity activity)
    {
        final CustomDialog customDialog=new CustomDialog(activity, "Alert",
                "Can not fetch images right now, please try again later!",
                1, true);
        customDialog.setOkListener(v ->
        {
            customDialog.dismiss();
            activity.onBackPressed();
        });
        customDialog.show();
    }

    /**
     * The ImageItem is sent as a Gson JSON string under the key category, and request code 102
     * links the result to onActivityResult.
     */
    @Override
    public void onItemClick(ImageItem category)
    {
        Intent categoryIntent= new Intent(WallCategoryActivity.this,
                WallOfTheDayActivity.class);

        categoryIntent.putExtra("category", new Gson().toJson(category));
        startActivityForResult(categoryIntent,102);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from the category screen closes this list too, so the user goes back past
        // it.
        if(requestCode==102 && resultCode==RESULT_OK)
        {
            WallCategoryActivity.this.finish();
        }
    }

    /**
     * Entry point for later pages: currentPage becomes start, and items.size() - 1 leaves the
     * trailing marker out of the logged count.
     */
    public static void loadNextPage(WallCategoryActivity activity, int nextOffset, final int currentPage)
    {
        AppLogger.logError("categoryscreen", "RETRO_SERVICE loadNextDataFromApi: " + nextOffset + " , " + currentPage);

        activity.fetchWallpapers(false, currentPage, activity.items.size() - 1, nextOffset);
    }
}
