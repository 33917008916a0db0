/*
 * Shows a list of Movie rows in a RecyclerView, binding the title, the year and a Picasso-loaded
 * thumbnail into each row. Row clicks go to one of two listeners, depending on delete mode. The
 * adapter keeps the same list reference it was given, so callers who change that list must notify
 * the adapter themselves. Binding the last row asks the load-more listener for more items, and
 * that is how paging is triggered.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalleria.movie.free.kokodede.model.Movie;
import com.squareup.picasso.Picasso;
import com.supers.movie.tube.free.watch2016.movieaxe2.R;

import java.util.List;

public class MovieListAdapter extends RecyclerView.Adapter<MovieListAdapter.MovieViewHolder> {

    /**
     * Holds the most recently bound movie.
     */
    private Movie boundMovie;
    private List<Movie> movies = null;
    private RecyclerView recyclerView;
    private boolean deleteMode = false;
    /**
     * Each listener starts as a no-op, so the calls below need no null check; the setters expect a
     * non-null replacement.
     */
    private OnMovieLongClickListener itemClickListener = new OnMovieLongClickListener() {
        @Override
        public void onMovieLongClick(View view, int position, Movie movie) {

        }
    };

    private OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore() {

        }
    };

    private OnMovieClickListener deleteClickListener = new OnMovieClickListener() {
        @Override
        public void onMovieClick(View view, int position, Movie movie) {

        }
    };

    /**
     * The RecyclerView is kept so that a row click can map its view back to an adapter position.
     */
    public MovieListAdapter(RecyclerView recyclerView, List<Movie> movies) {
        this.recyclerView = recyclerView;
        this.movies = movies;
    }

    @Override
    public MovieViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.movie_row_item, parent, false);
        return new MovieViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MovieViewHolder holder, final int position) {
        boundMovie = movies.get(position);
        holder.titleView.setText(boundMovie.getTitle());
        holder.yearView.setText(boundMovie.getYear());

        // The image loads asynchronously, so the thumbnail can appear after the title and year are
        // already shown.
        Picasso.with(holder.thumbnailView.getContext()).load(boundMovie.getUrlImage()).into(holder.thumbnailView);
        // The tag lets code that holds only the row view get its Movie back.
        holder.itemView.setTag(boundMovie);

        // The bg_delete_item layer is the only visual difference between the two modes.
        if (deleteMode) {
            holder.deleteBackground.setVisibility(View.VISIBLE);
        } else {
            holder.deleteBackground.setVisibility(View.GONE);
        }

        // binding the last row asks for more items
        if (position == movies.size() - 1) {
            // With 20 movies this fires every time position 19 is bound, including when the user
            // scrolls back to it, so the listener must tolerate repeated calls.
            loadMoreListener.onLoadMore();
        }
    }

    @Override
    public int getItemCount() {
        return movies.size();
    }

    /**
     * Does not notify the adapter, so rows already on screen show the new mode only after the
     * caller refreshes them or they are bound again.
     */
    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
    }

    public boolean isDeleteMode() {
        return deleteMode;
    }

    public void setItemClickListener(OnMovieLongClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setDeleteClickListener(OnMovieClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    public class MovieViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView thumbnailView;
        TextView titleView;
        TextView yearView;

        FrameLayout deleteBackground;

        /**
         * Views are looked up once per holder and then reused on every bind.
         */
        public MovieViewHolder(View view) {
            super(view);
            deleteBackground = (FrameLayout) view.findViewById(R.id.bg_delete_item);
            thumbnailView = (ImageView) view.findViewById(R.id.iv_thumbnail);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            yearView = (TextView) view.findViewById(R.id.tv_year);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = recyclerView.getChildAdapterPosition(view);
            // A row being removed or laid out again has no position yet.
            if (position == RecyclerView.NO_POSITION)
                return;
            // Outside delete mode clicks go to itemClickListener; in delete mode they go to
            // deleteClickListener.
            if (!isDeleteMode()) {
                itemClickListener.onMovieLongClick(view, position, movies.get(position));
            } else {
                deleteClickListener.onMovieClick(view, position, movies.get(position));
            }
        }
    }


    public interface OnLoadMoreListener {
        void onLoadMore();
    }
    public interface OnMovieClickListener {
        void onMovieClick(View view, int position, Movie movie);
    }

    public interface OnMovieLongClickListener {
        void onMovieLongClick(View view, int position, Movie movie);
    }

}
