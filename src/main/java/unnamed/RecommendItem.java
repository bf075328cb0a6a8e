package unnamed;

/**
 * One entry of the maker's recommendation feed (AppActions.register hands a list of them).
 */
public class RecommendItem {
}
