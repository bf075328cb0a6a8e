/*
 * Receives the recommendation list; AppActions.register calls it immediately.
 */
package unnamed;

import java.util.List;

public interface RecommendListener {
    void onRecommendationsLoaded(List<RecommendItem> list);
}
