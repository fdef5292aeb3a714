/*
 * Inflates one steps_pager_item page per Screen, showing an image background if the screen asks
 * for one, a title from its title_text_view item, and a next button. A click on that button passes
 * the page position, button and progress bar to the listener's onNextClick. setNextItem then turns
 * a position into either a scroll request or a request to leave the steps. The listener is used
 * without a null check, so it must be set before any click or setNextItem call. setScreens does
 * not call notifyDataSetChanged.
 */
package touch.touchgrind.scooter.seconds.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import touch.touchgrind.scooter.R;
import touch.touchgrind.scooter.data.api.model.Screen;
import touch.touchgrind.scooter.data.api.model.ViewItem;

/**
 * One page per step screen. The pages only ask the listener to move on; the listener decides how.
 */
public class StepsPagerAdapter extends PagerAdapter {

  /**
   * Starts empty so that getCount is 0 before setScreens; setScreens keeps the caller's list by
   * reference.
   */
  private List<Screen> screens = new ArrayList<>();
  private OnStepItemClickListener onStepItemClickListener;

  public void setScreens(List<Screen> screens) {
    this.screens = screens;
  }

  public void setOnStepItemClickListener(OnStepItemClickListener onStepItemClickListener) {
    this.onStepItemClickListener = onStepItemClickListener;
  }

  /**
   * Moves on from the page at position: to the next page, or out of the steps from the last one.
   */
  public void setNextItem(int position) {
    // Example: with 3 screens, positions 0 and 1 scroll on and position 2 (size - 1) leaves. With
    // no screens size - 1 is -1, so every position leaves.
    if (position < screens.size() - 1) {
      onStepItemClickListener.onScrollToNext(position);
    } else {
      onStepItemClickListener.onOpenAppropriateActivity();
    }
  }

  @Override
  public int getCount() {
    return screens.size();
  }

  @NonNull
  @Override
  public Object instantiateItem(@NonNull ViewGroup container, int position) {
    View page = LayoutInflater.from(container.getContext())
        .inflate(R.layout.steps_pager_item, container, false);
    Screen screen = screens.get(position);
    // Only image backgrounds that have a URL are loaded, and Picasso fills step_image
    // asynchronously.
    if (screen.getBackgroundType().equals("image") && screen.getBackground() != null) {
      Picasso.get().load(screen.getBackground()).into((ImageView) page.findViewById(R.id.step_image));
    }
    // The first item named title_text_view sets the title; later items with that name, and items
    // with other names, are ignored.
    for (ViewItem viewItem : screen.getViewItems()) {
      if (viewItem.getName().equals("title_text_view")) {
        ((TextView) page.findViewById(R.id.step_title)).setText(viewItem.getText());
        break;
      }
    }
    CircularProgressButton nextButton = page.findViewById(R.id.step_next_button);
    ProgressBar progressBar = page.findViewById(R.id.step_progress_bar);
    // The lambda captures position, so the listener learns which page was clicked even after the
    // pager has moved. It also gets this page's own button and bar so it can animate them.
    nextButton.setOnClickListener(
        v -> onStepItemClickListener.onNextClick(position, nextButton, progressBar));
    // The page has to be added to the container here. The returned view is also the key that
    // isViewFromObject compares by identity.
    container.addView(page);
    return page;
  }

  @Override
  public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    container.removeView((View) object);
  }

  @Override
  public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
    return view == object;
  }

  /**
   * onNextClick comes from a page's button; the other two callbacks come only from setNextItem.
   */
  public interface OnStepItemClickListener {

    void onNextClick(int position, CircularProgressButton circularProgressButton,
        ProgressBar progressBar);

    void onScrollToNext(int position);

    void onOpenAppropriateActivity();
  }
}
