/*
 * Implements the Room database for nine local tables, all of which repeat `user_name` and
 * `address` columns except `local_advice`. createOpenHelper builds a RoomOpenHelper delegate for
 * schema version 3 that creates, drops and validates those tables, and passes it to the configured
 * factory. On every open the delegate stores the connection and starts the invalidation tracker
 * from createInvalidationTracker, whose table list names the same nine tables. clearAllTables
 * empties every table in one transaction. The nine DAO getters each lazily build a single DAO per
 * database instance and pass this object to its constructor.
 */
package hik.isee.vmsphone.repository;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Concrete database that overrides the DAO accessors declared by VmsDataBase and fixes the table
 * layout, schema checks and change-tracking list in one place, so a table change means editing
 * createAllTables, dropAllTables, onValidateSchema, createInvalidationTracker and clearAllTables
 * together.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class VmsDataBase_Impl extends VmsDataBase {
  // Cached DAO, null until collectPathDao() first runs; volatile so a thread that sees it non-null
  // outside the lock also sees a fully constructed object. The eight fields below follow the same
  // rule for their own getters.
  private volatile CollectPathDao _collectPathDao;

  private volatile CollectResourceDao _collectResourceDao;

  private volatile RecentResourceDao _recentResourceDao;

  private volatile ViewDao _viewDao;

  private volatile ViewResourceDao _viewResourceDao;

  private volatile SearchKeywordDao _searchKeywordDao;

  private volatile FragmentTagDao _fragmentTagDao;

  private volatile VmsRegionDao _vmsRegionDao;

  private volatile AdviceDao _adviceDao;

  // Called by the base class while it configures the database; it only builds the callback and the
  // helper, so no table is created or checked until a connection is first requested.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 3 goes to the delegate; the two strings after the delegate are the identity
    // hash and its legacy form, which RoomOpenHelper compares with the hash stored in
    // room_master_table on later opens, refusing a database whose stored hash matches neither. The
    // first must equal the value inserted in createAllTables, and any schema change needs a new
    // version together with a migration or destructive fallback in the builder.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      // Runs when a new database file is created and again after dropAllTables during a
      // destructive migration; IF NOT EXISTS keeps each statement from failing if its table is
      // already present.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every table except local_advice uses an AUTOINCREMENT id, so SQLite records the highest
        // id in sqlite_sequence and never reuses one; after rows 1 to 5 are deleted, the next
        // insert still gets id 6.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `collect_path` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_name` TEXT NOT NULL, `address` TEXT NOT NULL, `collectPath` TEXT NOT NULL)");
        // The 29 columns from altitude to capability are repeated in recent_resource and
        // local_view_resource; here the leading columns add a NOT NULL collectPath. A column
        // declared without NOT NULL must appear with notNull false in onValidateSchema, and the
        // reverse, or validation fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `collect_resource` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_name` TEXT NOT NULL, `address` TEXT NOT NULL, `collectPath` TEXT NOT NULL, `altitude` TEXT, `cameraRelateIoOut` TEXT, `cameraRelateIoin` TEXT, `cameraRelateTalk` TEXT NOT NULL, `cameraType` TEXT NOT NULL, `channelNo` INTEGER NOT NULL, `channelType` TEXT NOT NULL, `createTime` TEXT NOT NULL, `dataVersion` INTEGER NOT NULL, `decodeTag` TEXT NOT NULL, `description` TEXT, `externalIndexCode` TEXT NOT NULL, `indexCode` TEXT NOT NULL, `installLocation` TEXT, `isCascade` INTEGER NOT NULL, `latitude` TEXT, `longtitude` TEXT, `name` TEXT NOT NULL, `onlineStatus` INTEGER NOT NULL, `parentIndexCode` TEXT NOT NULL, `pathName` TEXT NOT NULL, `regionIndexCode` TEXT NOT NULL, `regionPath` TEXT NOT NULL, `resourceType` TEXT NOT NULL, `status` INTEGER NOT NULL, `transType` INTEGER NOT NULL, `updateTime` TEXT NOT NULL, `uuid` TEXT, `capability` TEXT NOT NULL)");
        // One keyword per row with its controlType, scoped by the user_name and address pair;
        // there is no unique index, so the schema itself does not stop the same keyword being
        // stored twice.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `local_search_keyword` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_name` TEXT NOT NULL, `address` TEXT NOT NULL, `controlType` TEXT NOT NULL, `keyword` TEXT NOT NULL)");
        // Same column set as collect_resource except that recentThumbPath, which is nullable,
        // takes the place of the NOT NULL collectPath column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `recent_resource` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_name` TEXT NOT NULL, `address` TEXT NOT NULL, `recentThumbPath` TEXT, `altitude` TEXT, `cameraRelateIoOut` TEXT, `cameraRelateIoin` TEXT, `cameraRelateTalk` TEXT NOT NULL, `cameraType` TEXT NOT NULL, `channelNo` INTEGER NOT NULL, `channelType` TEXT NOT NULL, `createTime` TEXT NOT NULL, `dataVersion` INTEGER NOT NULL, `decodeTag` TEXT NOT NULL, `description` TEXT, `externalIndexCode` TEXT NOT NULL, `indexCode` TEXT NOT NULL, `installLocation` TEXT, `isCascade` INTEGER NOT NULL, `latitude` TEXT, `longtitude` TEXT, `name` TEXT NOT NULL, `onlineStatus` INTEGER NOT NULL, `parentIndexCode` TEXT NOT NULL, `pathName` TEXT NOT NULL, `regionIndexCode` TEXT NOT NULL, `regionPath` TEXT NOT NULL, `resourceType` TEXT NOT NULL, `status` INTEGER NOT NULL, `transType` INTEGER NOT NULL, `updateTime` TEXT NOT NULL, `uuid` TEXT, `capability` TEXT NOT NULL)");
        // viewType is stored as INTEGER. local_view_resource rows carry a viewName too, but no
        // foreign key links the two tables, so the schema does not cascade a deleted view to its
        // resource rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `local_view` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_name` TEXT NOT NULL, `address` TEXT NOT NULL, `viewName` TEXT NOT NULL, `viewType` INTEGER NOT NULL)");
        // Adds viewName, viewPos and quality, the last two NOT NULL integers, ahead of the shared
        // resource columns, for 35 columns in all.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `local_view_resource` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_name` TEXT NOT NULL, `address` TEXT NOT NULL, `viewName` TEXT NOT NULL, `viewPos` INTEGER NOT NULL, `quality` INTEGER NOT NULL, `altitude` TEXT, `cameraRelateIoOut` TEXT, `cameraRelateIoin` TEXT, `cameraRelateTalk` TEXT NOT NULL, `cameraType` TEXT NOT NULL, `channelNo` INTEGER NOT NULL, `channelType` TEXT NOT NULL, `createTime` TEXT NOT NULL, `dataVersion` INTEGER NOT NULL, `decodeTag` TEXT NOT NULL, `description` TEXT, `externalIndexCode` TEXT NOT NULL, `indexCode` TEXT NOT NULL, `installLocation` TEXT, `isCascade` INTEGER NOT NULL, `latitude` TEXT, `longtitude` TEXT, `name` TEXT NOT NULL, `onlineStatus` INTEGER NOT NULL, `parentIndexCode` TEXT NOT NULL, `pathName` TEXT NOT NULL, `regionIndexCode` TEXT NOT NULL, `regionPath` TEXT NOT NULL, `resourceType` TEXT NOT NULL, `status` INTEGER NOT NULL, `transType` INTEGER NOT NULL, `updateTime` TEXT NOT NULL, `uuid` TEXT, `capability` TEXT NOT NULL)");
        // Uses snake_case column names, unlike the camelCase resource tables; among the region
        // fields only region_index_code is NOT NULL, while has_auth and is_cascade are required
        // INTEGER columns.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `local_vms_region` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_name` TEXT NOT NULL, `address` TEXT NOT NULL, `external_index_code` TEXT, `has_auth` INTEGER NOT NULL, `is_cascade` INTEGER NOT NULL, `name` TEXT, `parent_index_code` TEXT, `region_index_code` TEXT NOT NULL, `region_path` TEXT)");
        // Smallest per-user table: the id, the user_name and address pair, and one required tag
        // string.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `local_fragment_tag` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_name` TEXT NOT NULL, `address` TEXT NOT NULL, `tag` TEXT NOT NULL)");
        // The only table keyed by a TEXT column rather than an AUTOINCREMENT id, and the only one
        // without user_name and address; a plain INSERT of a second row with an existing code
        // fails on the primary key constraint instead of getting a new id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `local_advice` (`code` TEXT NOT NULL, `cause` TEXT NOT NULL, `advice` TEXT NOT NULL, `advice_en` TEXT NOT NULL, `service` TEXT NOT NULL, PRIMARY KEY(`code`))");
        // Holds a single row, id 42, whose identity_hash RoomOpenHelper reads back on later opens;
        // INSERT OR REPLACE keeps it at one row even when createAllTables runs again after a
        // destructive migration.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '42b47d9ac213266f2e583ba0b8902ade')");
      }

      // Used for destructive migration: drops the nine tables that createAllTables makes but
      // leaves room_master_table, whose row the INSERT OR REPLACE rewrites when the tables are
      // created again. Callbacks hear onDestructiveMigration only after every drop has run.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `collect_path`");
        _db.execSQL("DROP TABLE IF EXISTS `collect_resource`");
        _db.execSQL("DROP TABLE IF EXISTS `local_search_keyword`");
        _db.execSQL("DROP TABLE IF EXISTS `recent_resource`");
        _db.execSQL("DROP TABLE IF EXISTS `local_view`");
        _db.execSQL("DROP TABLE IF EXISTS `local_view_resource`");
        _db.execSQL("DROP TABLE IF EXISTS `local_vms_region`");
        _db.execSQL("DROP TABLE IF EXISTS `local_fragment_tag`");
        _db.execSQL("DROP TABLE IF EXISTS `local_advice`");
        // mCallbacks may be null when no callbacks were registered, so each callback loop in this
        // delegate is guarded; the size is read once before the loop starts.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables for a new database and only forwards the event, so a callback
      // that seeds rows already finds all nine tables present.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after any creation or migration has finished.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the open connection for the base class before the tracker or any callback uses
        // it.
        mDatabase = _db;
        // Sets up change tracking on this connection for the tables named in
        // createInvalidationTracker, before user callbacks run, so writes made by those callbacks
        // can already be observed.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Clears full-text-search sync triggers before migrations run; none of the tables created
      // here is declared as an FTS table.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Does nothing after a migration; no table here has triggers that need rebuilding.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Builds an expected description of each table and compares it with the live schema,
      // returning at the first mismatch with both descriptions; RoomOpenHelper then fails the open
      // with that text instead of letting DAOs run against a wrong layout. Tables are checked in
      // creation order, so a mismatch in collect_path hides any in later tables.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Initial capacity equals the column count. Each TableInfo.Column holds name, declared
        // type, NOT NULL flag, position in the primary key (1 for the single key column, 0
        // otherwise), default value, and where the definition came from.
        final HashMap<String, TableInfo.Column> _columnsCollectPath = new HashMap<String, TableInfo.Column>(4);
        // id is marked as primary key position 1; a table read back with a different key column
        // fails the comparison even when names and types match.
        _columnsCollectPath.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCollectPath.put("user_name", new TableInfo.Column("user_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCollectPath.put("address", new TableInfo.Column("address", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCollectPath.put("collectPath", new TableInfo.Column("collectPath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys or indices are expected for this table, and every other table below is
        // described the same way.
        final HashSet<TableInfo.ForeignKey> _foreignKeysCollectPath = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCollectPath = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCollectPath = new TableInfo("collect_path", _columnsCollectPath, _foreignKeysCollectPath, _indicesCollectPath);
        final TableInfo _existingCollectPath = TableInfo.read(_db, "collect_path");
        // equals compares table name, columns, foreign keys and indices; the map is keyed by
        // column name, so the order of the put calls does not matter.
        if (! _infoCollectPath.equals(_existingCollectPath)) {
          // The message names the table and its entity class, then prints the expected and found
          // descriptions so the differing column can be spotted.
          return new RoomOpenHelper.ValidationResult(false, "collect_path(hik.isee.vmsphone.model.LocalCollectPath).\n"
                  + " Expected:\n" + _infoCollectPath + "\n"
                  + " Found:\n" + _existingCollectPath);
        }
        // 33 columns: the four leading ones plus the 29 shared resource columns. Capacity 33
        // rounds up to a 64-slot table with a resize threshold of 48, so all puts fit without
        // growing.
        final HashMap<String, TableInfo.Column> _columnsCollectResource = new HashMap<String, TableInfo.Column>(33);
        _columnsCollectResource.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCollectResource.put("user_name", new TableInfo.Column("user_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCollectResource.put("address", new TableInfo.Column("address", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCollectResource.put("collectPath", new TableInfo.Column("collectPath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // First nullable column; notNull false mirrors the missing NOT NULL in createAllTables,
        // and changing only one of the two breaks validation.
        _columnsCollectResource.put("altitude", new TableInfo.Column("altitude", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCollectResource.put("cameraRelateIoOut", new TableInfo.Column("cameraRelateIoOut", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCollectResource.put("cameraRelateIoin", new TableInfo.Column("cameraRelateIoin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCollectResource.put("cameraRelateTalk", new TableInfo.Column("cameraRelateTalk", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCollectResource.put("cameraType", new TableInfo.Column("cameraType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCollectResource.put("channelNo", new TableInfo.Column("channelNo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCollectResource.put("channelType", new TableInfo.Column("channelType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCollectResource.put("createTime", new TableInfo.Column("createTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCollectResource.put("dataVersion", new TableInfo.Column("dataVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCollectResource.put("decodeTag", new TableInfo.Column("decodeTag", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCollectResource.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCollectResource.put("externalIndexCode", new TableInfo.Column("externalIndexCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCollectResource.put("indexCode", new TableInfo.Column("indexCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCollectResource.put("installLocation", new TableInfo.Column("installLocation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCollectResource.put("isCascade", new TableInfo.Column("isCascade", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCollectResource.put("latitude", new TableInfo.Column("latitude", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCollectResource.put("longtitude", new TableInfo.Column("longtitude", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCollectResource.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCollectResource.put("onlineStatus", new TableInfo.Column("onlineStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCollectResource.put("parentIndexCode", new TableInfo.Column("parentIndexCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCollectResource.put("pathName", new TableInfo.Column("pathName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCollectResource.put("regionIndexCode", new TableInfo.Column("regionIndexCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCollectResource.put("regionPath", new TableInfo.Column("regionPath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCollectResource.put("resourceType", new TableInfo.Column("resourceType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCollectResource.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCollectResource.put("transType", new TableInfo.Column("transType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCollectResource.put("updateTime", new TableInfo.Column("updateTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCollectResource.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Last of the 33 entries; capability is required TEXT here and in all three resource
        // tables.
        _columnsCollectResource.put("capability", new TableInfo.Column("capability", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCollectResource = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCollectResource = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCollectResource = new TableInfo("collect_resource", _columnsCollectResource, _foreignKeysCollectResource, _indicesCollectResource);
        final TableInfo _existingCollectResource = TableInfo.read(_db, "collect_resource");
        // A failure here also stops recent_resource and every later table from being checked.
        if (! _infoCollectResource.equals(_existingCollectResource)) {
          return new RoomOpenHelper.ValidationResult(false, "collect_resource(hik.isee.vmsphone.model.LocalCollectResource).\n"
                  + " Expected:\n" + _infoCollectResource + "\n"
                  + " Found:\n" + _existingCollectResource);
        }
        // Five columns; capacity 5 rounds up to 8 slots with threshold 6, so no resize happens.
        final HashMap<String, TableInfo.Column> _columnsLocalSearchKeyword = new HashMap<String, TableInfo.Column>(5);
        _columnsLocalSearchKeyword.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalSearchKeyword.put("user_name", new TableInfo.Column("user_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalSearchKeyword.put("address", new TableInfo.Column("address", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalSearchKeyword.put("controlType", new TableInfo.Column("controlType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalSearchKeyword.put("keyword", new TableInfo.Column("keyword", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocalSearchKeyword = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocalSearchKeyword = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalSearchKeyword = new TableInfo("local_search_keyword", _columnsLocalSearchKeyword, _foreignKeysLocalSearchKeyword, _indicesLocalSearchKeyword);
        final TableInfo _existingLocalSearchKeyword = TableInfo.read(_db, "local_search_keyword");
        if (! _infoLocalSearchKeyword.equals(_existingLocalSearchKeyword)) {
          return new RoomOpenHelper.ValidationResult(false, "local_search_keyword(hik.isee.vmsphone.model.LocalSearchKeyword).\n"
                  + " Expected:\n" + _infoLocalSearchKeyword + "\n"
                  + " Found:\n" + _existingLocalSearchKeyword);
        }
        // Differs from the collect_resource description only at recentThumbPath, declared nullable
        // to match its CREATE TABLE.
        final HashMap<String, TableInfo.Column> _columnsRecentResource = new HashMap<String, TableInfo.Column>(33);
        _columnsRecentResource.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentResource.put("user_name", new TableInfo.Column("user_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentResource.put("address", new TableInfo.Column("address", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentResource.put("recentThumbPath", new TableInfo.Column("recentThumbPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentResource.put("altitude", new TableInfo.Column("altitude", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentResource.put("cameraRelateIoOut", new TableInfo.Column("cameraRelateIoOut", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentResource.put("cameraRelateIoin", new TableInfo.Column("cameraRelateIoin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentResource.put("cameraRelateTalk", new TableInfo.Column("cameraRelateTalk", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentResource.put("cameraType", new TableInfo.Column("cameraType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentResource.put("channelNo", new TableInfo.Column("channelNo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentResource.put("channelType", new TableInfo.Column("channelType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentResource.put("createTime", new TableInfo.Column("createTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentResource.put("dataVersion", new TableInfo.Column("dataVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentResource.put("decodeTag", new TableInfo.Column("decodeTag", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentResource.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentResource.put("externalIndexCode", new TableInfo.Column("externalIndexCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentResource.put("indexCode", new TableInfo.Column("indexCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentResource.put("installLocation", new TableInfo.Column("installLocation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentResource.put("isCascade", new TableInfo.Column("isCascade", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentResource.put("latitude", new TableInfo.Column("latitude", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentResource.put("longtitude", new TableInfo.Column("longtitude", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentResource.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentResource.put("onlineStatus", new TableInfo.Column("onlineStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentResource.put("parentIndexCode", new TableInfo.Column("parentIndexCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentResource.put("pathName", new TableInfo.Column("pathName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentResource.put("regionIndexCode", new TableInfo.Column("regionIndexCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentResource.put("regionPath", new TableInfo.Column("regionPath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentResource.put("resourceType", new TableInfo.Column("resourceType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentResource.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentResource.put("transType", new TableInfo.Column("transType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentResource.put("updateTime", new TableInfo.Column("updateTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentResource.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentResource.put("capability", new TableInfo.Column("capability", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecentResource = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecentResource = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRecentResource = new TableInfo("recent_resource", _columnsRecentResource, _foreignKeysRecentResource, _indicesRecentResource);
        final TableInfo _existingRecentResource = TableInfo.read(_db, "recent_resource");
        if (! _infoRecentResource.equals(_existingRecentResource)) {
          return new RoomOpenHelper.ValidationResult(false, "recent_resource(hik.isee.vmsphone.model.LocalRecentResource).\n"
                  + " Expected:\n" + _infoRecentResource + "\n"
                  + " Found:\n" + _existingRecentResource);
        }
        // viewType must stay INTEGER here and in createAllTables; a TEXT declaration on either
        // side alone makes the types differ.
        final HashMap<String, TableInfo.Column> _columnsLocalView = new HashMap<String, TableInfo.Column>(5);
        _columnsLocalView.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalView.put("user_name", new TableInfo.Column("user_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalView.put("address", new TableInfo.Column("address", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalView.put("viewName", new TableInfo.Column("viewName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalView.put("viewType", new TableInfo.Column("viewType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocalView = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocalView = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalView = new TableInfo("local_view", _columnsLocalView, _foreignKeysLocalView, _indicesLocalView);
        final TableInfo _existingLocalView = TableInfo.read(_db, "local_view");
        if (! _infoLocalView.equals(_existingLocalView)) {
          return new RoomOpenHelper.ValidationResult(false, "local_view(hik.isee.vmsphone.model.LocalView).\n"
                  + " Expected:\n" + _infoLocalView + "\n"
                  + " Found:\n" + _existingLocalView);
        }
        // 35 columns, the most of any table: viewName, viewPos and quality sit between the leading
        // id, user_name and address columns and the 29 resource columns.
        final HashMap<String, TableInfo.Column> _columnsLocalViewResource = new HashMap<String, TableInfo.Column>(35);
        _columnsLocalViewResource.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalViewResource.put("user_name", new TableInfo.Column("user_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalViewResource.put("address", new TableInfo.Column("address", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalViewResource.put("viewName", new TableInfo.Column("viewName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalViewResource.put("viewPos", new TableInfo.Column("viewPos", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalViewResource.put("quality", new TableInfo.Column("quality", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalViewResource.put("altitude", new TableInfo.Column("altitude", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalViewResource.put("cameraRelateIoOut", new TableInfo.Column("cameraRelateIoOut", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalViewResource.put("cameraRelateIoin", new TableInfo.Column("cameraRelateIoin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalViewResource.put("cameraRelateTalk", new TableInfo.Column("cameraRelateTalk", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalViewResource.put("cameraType", new TableInfo.Column("cameraType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalViewResource.put("channelNo", new TableInfo.Column("channelNo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalViewResource.put("channelType", new TableInfo.Column("channelType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalViewResource.put("createTime", new TableInfo.Column("createTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalViewResource.put("dataVersion", new TableInfo.Column("dataVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalViewResource.put("decodeTag", new TableInfo.Column("decodeTag", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalViewResource.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalViewResource.put("externalIndexCode", new TableInfo.Column("externalIndexCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalViewResource.put("indexCode", new TableInfo.Column("indexCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalViewResource.put("installLocation", new TableInfo.Column("installLocation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalViewResource.put("isCascade", new TableInfo.Column("isCascade", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalViewResource.put("latitude", new TableInfo.Column("latitude", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalViewResource.put("longtitude", new TableInfo.Column("longtitude", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalViewResource.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalViewResource.put("onlineStatus", new TableInfo.Column("onlineStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalViewResource.put("parentIndexCode", new TableInfo.Column("parentIndexCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalViewResource.put("pathName", new TableInfo.Column("pathName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalViewResource.put("regionIndexCode", new TableInfo.Column("regionIndexCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalViewResource.put("regionPath", new TableInfo.Column("regionPath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalViewResource.put("resourceType", new TableInfo.Column("resourceType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalViewResource.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalViewResource.put("transType", new TableInfo.Column("transType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalViewResource.put("updateTime", new TableInfo.Column("updateTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalViewResource.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalViewResource.put("capability", new TableInfo.Column("capability", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocalViewResource = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocalViewResource = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalViewResource = new TableInfo("local_view_resource", _columnsLocalViewResource, _foreignKeysLocalViewResource, _indicesLocalViewResource);
        final TableInfo _existingLocalViewResource = TableInfo.read(_db, "local_view_resource");
        if (! _infoLocalViewResource.equals(_existingLocalViewResource)) {
          return new RoomOpenHelper.ValidationResult(false, "local_view_resource(hik.isee.vmsphone.model.LocalViewResource).\n"
                  + " Expected:\n" + _infoLocalViewResource + "\n"
                  + " Found:\n" + _existingLocalViewResource);
        }
        // Keys use the snake_case names from CREATE TABLE; a camelCase key would count as a
        // different column and fail the comparison.
        final HashMap<String, TableInfo.Column> _columnsLocalVmsRegion = new HashMap<String, TableInfo.Column>(10);
        _columnsLocalVmsRegion.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalVmsRegion.put("user_name", new TableInfo.Column("user_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalVmsRegion.put("address", new TableInfo.Column("address", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalVmsRegion.put("external_index_code", new TableInfo.Column("external_index_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // has_auth and is_cascade are required integers, while name, parent_index_code and
        // region_path below may be null.
        _columnsLocalVmsRegion.put("has_auth", new TableInfo.Column("has_auth", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalVmsRegion.put("is_cascade", new TableInfo.Column("is_cascade", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalVmsRegion.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalVmsRegion.put("parent_index_code", new TableInfo.Column("parent_index_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalVmsRegion.put("region_index_code", new TableInfo.Column("region_index_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalVmsRegion.put("region_path", new TableInfo.Column("region_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocalVmsRegion = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocalVmsRegion = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalVmsRegion = new TableInfo("local_vms_region", _columnsLocalVmsRegion, _foreignKeysLocalVmsRegion, _indicesLocalVmsRegion);
        final TableInfo _existingLocalVmsRegion = TableInfo.read(_db, "local_vms_region");
        if (! _infoLocalVmsRegion.equals(_existingLocalVmsRegion)) {
          return new RoomOpenHelper.ValidationResult(false, "local_vms_region(hik.isee.vmsphone.model.LocalVmsRegion).\n"
                  + " Expected:\n" + _infoLocalVmsRegion + "\n"
                  + " Found:\n" + _existingLocalVmsRegion);
        }
        // Four columns; capacity 4 gives threshold 3, so the fourth put grows the map once, which
        // only affects speed.
        final HashMap<String, TableInfo.Column> _columnsLocalFragmentTag = new HashMap<String, TableInfo.Column>(4);
        _columnsLocalFragmentTag.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalFragmentTag.put("user_name", new TableInfo.Column("user_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalFragmentTag.put("address", new TableInfo.Column("address", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalFragmentTag.put("tag", new TableInfo.Column("tag", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocalFragmentTag = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocalFragmentTag = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalFragmentTag = new TableInfo("local_fragment_tag", _columnsLocalFragmentTag, _foreignKeysLocalFragmentTag, _indicesLocalFragmentTag);
        final TableInfo _existingLocalFragmentTag = TableInfo.read(_db, "local_fragment_tag");
        if (! _infoLocalFragmentTag.equals(_existingLocalFragmentTag)) {
          return new RoomOpenHelper.ValidationResult(false, "local_fragment_tag(hik.isee.vmsphone.model.LocalFragmentTag).\n"
                  + " Expected:\n" + _infoLocalFragmentTag + "\n"
                  + " Found:\n" + _existingLocalFragmentTag);
        }
        // code is primary key position 1 with type TEXT, matching PRIMARY KEY(`code`) in
        // createAllTables; there is no id column to compare.
        final HashMap<String, TableInfo.Column> _columnsLocalAdvice = new HashMap<String, TableInfo.Column>(5);
        _columnsLocalAdvice.put("code", new TableInfo.Column("code", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalAdvice.put("cause", new TableInfo.Column("cause", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalAdvice.put("advice", new TableInfo.Column("advice", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalAdvice.put("advice_en", new TableInfo.Column("advice_en", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalAdvice.put("service", new TableInfo.Column("service", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocalAdvice = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocalAdvice = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalAdvice = new TableInfo("local_advice", _columnsLocalAdvice, _foreignKeysLocalAdvice, _indicesLocalAdvice);
        final TableInfo _existingLocalAdvice = TableInfo.read(_db, "local_advice");
        if (! _infoLocalAdvice.equals(_existingLocalAdvice)) {
          return new RoomOpenHelper.ValidationResult(false, "local_advice(hik.isee.vmsphone.model.LocalAdvice).\n"
                  + " Expected:\n" + _infoLocalAdvice + "\n"
                  + " Found:\n" + _existingLocalAdvice);
        }
        // Reached only when all nine tables match, so the message is null.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "42b47d9ac213266f2e583ba0b8902ade", "bd87b20145a56f13a2b069fdae387835");
    // Passes the configured name and this callback to the helper; a null name, as Room's in-memory
    // builder supplies, gives an in-memory database with the default framework factory.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder configuration; the helper is returned without opening a
    // connection, so the delegate's callbacks run only on first access.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Names the nine tables observers may watch; the empty shadow-table and view maps mean no FTS or
  // database-view names are translated. An observer naming a table missing from this list is
  // rejected by the tracker.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "collect_path","collect_resource","local_search_keyword","recent_resource","local_view","local_view_resource","local_vms_region","local_fragment_tag","local_advice");
  }

  // Empties every table but keeps the schema and the room_master_table row.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries, since
    // the deletes, checkpoint and VACUUM can take a long time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All nine deletes share one transaction, so a failure in any of them leaves every table as
      // it was; order does not matter because no foreign keys link the tables.
      super.beginTransaction();
      // DELETE does not reset sqlite_sequence, so a table whose highest id was 12 gives its next
      // row id 13 after clearing.
      _db.execSQL("DELETE FROM `collect_path`");
      _db.execSQL("DELETE FROM `collect_resource`");
      _db.execSQL("DELETE FROM `local_search_keyword`");
      _db.execSQL("DELETE FROM `recent_resource`");
      _db.execSQL("DELETE FROM `local_view`");
      _db.execSQL("DELETE FROM `local_view_resource`");
      _db.execSQL("DELETE FROM `local_vms_region`");
      _db.execSQL("DELETE FROM `local_fragment_tag`");
      _db.execSQL("DELETE FROM `local_advice`");
      // Without this mark, endTransaction rolls all nine deletes back.
      super.setTransactionSuccessful();
    } finally {
      // Runs even when a delete throws; the checkpoint and VACUUM still run, and the exception
      // propagates after the finally block.
      super.endTransaction();
      // Copies the write-ahead log into the main file; the cursor is closed at once because only
      // the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction; if the caller had an outer transaction open,
      // endTransaction above ended only the nested level, so VACUUM is skipped instead of failing.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Double-checked lazy creation: the unlocked read returns the cached DAO on the fast path, and
  // the second null check inside the lock stops two threads that both saw null from building two
  // instances.
  @Override
  public CollectPathDao collectPathDao() {
    if (_collectPathDao != null) {
      return _collectPathDao;
    } else {
      // Locks on the database object itself, the same monitor used by all nine getters, so first
      // calls to different getters briefly wait for each other.
      synchronized(this) {
        if(_collectPathDao == null) {
          // Each DAO receives this database in its constructor and is built at most once per
          // database instance.
          _collectPathDao = new CollectPathDaoImpl(this);
        }
        return _collectPathDao;
      }
    }
  }

  // Same pattern as collectPathDao; the interface type and the implementation class differ in
  // name, so a search for one will not find the other.
  @Override
  public CollectResourceDao collectResourceDao() {
    if (_collectResourceDao != null) {
      return _collectResourceDao;
    } else {
      synchronized(this) {
        if(_collectResourceDao == null) {
          _collectResourceDao = new LocalCollectResourceDaoImpl(this);
        }
        return _collectResourceDao;
      }
    }
  }

  @Override
  public RecentResourceDao recentResourceDao() {
    if (_recentResourceDao != null) {
      return _recentResourceDao;
    } else {
      synchronized(this) {
        if(_recentResourceDao == null) {
          _recentResourceDao = new RecentResourceDaoImpl(this);
        }
        return _recentResourceDao;
      }
    }
  }

  // Field, check and lock follow collectPathDao; only the DAO class differs.
  @Override
  public ViewDao viewDao() {
    if (_viewDao != null) {
      return _viewDao;
    } else {
      synchronized(this) {
        if(_viewDao == null) {
          _viewDao = new LocalViewDaoImpl(this);
        }
        return _viewDao;
      }
    }
  }

  @Override
  public ViewResourceDao viewResourceDao() {
    if (_viewResourceDao != null) {
      return _viewResourceDao;
    } else {
      synchronized(this) {
        if(_viewResourceDao == null) {
          _viewResourceDao = new LocalViewResourceDaoImpl(this);
        }
        return _viewResourceDao;
      }
    }
  }

  @Override
  public SearchKeywordDao searchKeywordDao() {
    if (_searchKeywordDao != null) {
      return _searchKeywordDao;
    } else {
      synchronized(this) {
        if(_searchKeywordDao == null) {
          _searchKeywordDao = new LocalSearchKeywordDaoImpl(this);
        }
        return _searchKeywordDao;
      }
    }
  }

  @Override
  public FragmentTagDao fragmentTagDao() {
    if (_fragmentTagDao != null) {
      return _fragmentTagDao;
    } else {
      synchronized(this) {
        if(_fragmentTagDao == null) {
          _fragmentTagDao = new LocalFragmentTagDaoImpl(this);
        }
        return _fragmentTagDao;
      }
    }
  }

  @Override
  public VmsRegionDao vmsRegionDao() {
    if (_vmsRegionDao != null) {
      return _vmsRegionDao;
    } else {
      synchronized(this) {
        if(_vmsRegionDao == null) {
          _vmsRegionDao = new LocalVmsRegionDaoImpl(this);
        }
        return _vmsRegionDao;
      }
    }
  }

  // Last of the nine getters; like the others it never returns null, because the DAO is built
  // inside the lock whenever the field is still empty.
  @Override
  public AdviceDao adviceDao() {
    if (_adviceDao != null) {
      return _adviceDao;
    } else {
      synchronized(this) {
        if(_adviceDao == null) {
          _adviceDao = new LocalAdviceDaoImpl(this);
        }
        return _adviceDao;
      }
    }
  }
}
