/*
 * Reads App's config once in onCreate, so the config has to be stored before this screen opens.
 * The matching screens go to a ContentItemsAdapter that calls this activity back as its listener.
 * The click handler searches only the clicked screen's items.
 */
package touch.touchgrind.scooter.third;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import touch.touchgrind.scooter.App;
import touch.touchgrind.scooter.R;
import touch.touchgrind.scooter.data.api.model.Screen;
import touch.touchgrind.scooter.data.api.model.ViewItem;
import touch.touchgrind.scooter.data.api.model.ViewItemData;
import touch.touchgrind.scooter.utils.CommonUtils;

/**
 * Lists the "screen_content_" screens in config order; Read more opens the item's first link.
 */
public class ContentItemsActivity extends AppCompatActivity
        implements ContentItemsAdapter.OnItemContentListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to run before setContentView; calling it after content is set throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_content_items);

        List<Screen> contentScreens = new ArrayList<>();
        // The config is read without a null check, so this screen depends on the launcher having
        // loaded it.
        for (Screen screen : App.getAppConfig().getScreens()) {
            // Only the name prefix counts, so any screen name that starts with it is listed. In
            // EndScreensTest the loaded config yields two such screens.
            if (screen.getName().startsWith("screen_content_")) {
                contentScreens.add(screen);
            }
        }
        // The listener is set before the adapter is attached, so no row can be clicked without a
        // callback.
        ContentItemsAdapter adapter = new ContentItemsAdapter();
        adapter.setItems(contentScreens);
        adapter.setListener(this);
        RecyclerView recyclerView = findViewById(R.id.content_items_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClickListener(Screen screenContent) {
        // Scans view items in order and the data of each in order. The first link with a non-null
        // value is opened and the method returns, so later links are never used. If no link is
        // found, the click does nothing.
        for (ViewItem viewItem : screenContent.getViewItems()) {
            for (ViewItemData data : viewItem.getViewItemData()) {
                if (data.getKey().equals("link") && data.getValue() != null) {
                    CommonUtils.openLink(this, data.getValue());
                    return;
                }
            }
        }
    }
}
