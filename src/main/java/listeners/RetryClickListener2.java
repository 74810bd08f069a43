/*
 * Retry listener whose kind picks the list: the featured list reloads through the fragment's own
 * method, while the puzzle and strategy lists go through listeners.RetryClickListener.reload.
 */
package listeners;

import android.view.View;

import app.gamelist.FeaturedGamesFragment;
import app.gamelist.GameListCallback;
import app.gamelist.GameListSwitchCallback;
import app.gamelist.PuzzleFragment;
import app.gamelist.StrategyFragment;

/**
 * Try-again listener: 1 reloads the featured list, 2 the puzzle list and any other value the
 * strategy list.
 */
public final class RetryClickListener2 implements View.OnClickListener {
    /**
     * Must be the class that kind selects, or the cast in onClick throws ClassCastException.
     */
    public final Object target;
    public final int kind;

    public RetryClickListener2(final Object object, final int type) {
        this.kind = type;
        this.target = object;
    }

    @Override
    public final void onClick(final View v) {
        switch (this.kind) {
            case 1:
                ((FeaturedGamesFragment) this.target).loadFeaturedGames();
                break;
            case 2:
                final PuzzleFragment puzzle = (PuzzleFragment) this.target;
                // Here GameListSwitchCallback receives the response and GameListCallback the
                // failure, the opposite of the adventure reload, where GameListSwitchCallback
                // handles errors, and the action reload, where GameListCallback handles responses.
                RetryClickListener.reload(puzzle.loadingIndicator, puzzle.errorLayout, puzzle.activity, "puzzle",
                        new GameListSwitchCallback(puzzle, 3), new GameListCallback(puzzle, 2));
                break;
            default:
                final StrategyFragment strategy = (StrategyFragment) this.target;
                // Strategy uses the same pairing, with 4 for both listeners.
                RetryClickListener.reload(strategy.loadingIndicator, strategy.errorLayout, strategy.activity, "strategy",
                        new GameListSwitchCallback(strategy, 4), new GameListCallback(strategy, 4));
        }
    }
}
