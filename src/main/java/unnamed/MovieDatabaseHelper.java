/*
 * Manages the SQLite database for Movie records through ORMLite. On first open it creates the
 * Movie table, on a version change it drops and recreates that table, and it hands out a cached
 * RuntimeExceptionDao for Movie that close() clears.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.dalleria.movie.free.kokodede.model.Movie;
import com.supers.movie.tube.free.watch2016.movieaxe2.R;

import java.sql.SQLException;

public class MovieDatabaseHelper extends OrmLiteSqliteOpenHelper {

  private static final String DATABASE_NAME = "mvt.db";
  private static final int DATABASE_VERSION = 1;

  private Dao<Movie, Integer> movieDao = null;
  private RuntimeExceptionDao<Movie, Integer> runtimeMovieDao = null;

  public MovieDatabaseHelper(Context context) {
    // Table config comes from the raw resource ormlite_config; raising DATABASE_VERSION makes
    // onUpgrade run the next time the database is opened.
    super(context, DATABASE_NAME, null, DATABASE_VERSION, R.raw.ormlite_config);
  }

  @Override
  public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {

    try {
      Log.i(MovieDatabaseHelper.class.getName(), "onCreate");
      // A failure is logged and rethrown unchecked, so opening the database fails instead of going
      // on without the table.
      TableUtils.createTable(connectionSource, Movie.class);
    } catch (SQLException e) {
      Log.e(MovieDatabaseHelper.class.getName(), "Can't create database", e);
      throw new RuntimeException(e);
    }
  }

  @Override
  public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVer, int newVer) {
    try {
      Log.i(MovieDatabaseHelper.class.getName(), "onUpgrade");
      // Passing true ignores errors such as a missing table; every stored movie is lost on
      // upgrade, whatever the old and new versions are.
      TableUtils.dropTable(connectionSource, Movie.class, true);
      // after we drop the old databases, we create the new ones
      onCreate(sqLiteDatabase, connectionSource);
    } catch (SQLException e) {
      Log.e(MovieDatabaseHelper.class.getName(), "Can't drop databases", e);
      throw new RuntimeException(e);
    }
  }


  public RuntimeExceptionDao<Movie, Integer> getMovieDao() {
    // Created on the first call and reused afterwards; after close() the next call fetches a new
    // one.
    if (runtimeMovieDao == null) {
      runtimeMovieDao = getRuntimeExceptionDao(Movie.class);
    }
    return runtimeMovieDao;
  }

  /**
   * Close the database connections and clear any cached DAOs.
   */
  @Override
  public void close() {
    super.close();

    movieDao = null;
    runtimeMovieDao = null;
  }
}
