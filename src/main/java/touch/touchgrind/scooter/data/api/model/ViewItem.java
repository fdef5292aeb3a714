/*
 * One named element of a screen, such as title_text_view, with its text and its key/value entries
 * read from view_item_data.
 */
package touch.touchgrind.scooter.data.api.model;

import java.util.List;

public class ViewItem {

  private String name;
  private String text;
  private List<ViewItemData> viewItemData;

  public String getName() {
    return name;
  }

  public String getText() {
    return text;
  }

  public List<ViewItemData> getViewItemData() {
    return viewItemData;
  }
}
