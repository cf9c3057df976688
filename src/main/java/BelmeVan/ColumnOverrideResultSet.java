/*
 * Wraps another ScriptObject and presents a rewritten column list, while row movement, null
 * checks, counts, the listener and close go straight to the delegate. A column is rebuilt as a
 * ColumnDescriptor with changed type, size, scale or nullability when a case-insensitive override
 * names it, when a filter entry disagrees with its nullability, or for every column when mapTypes
 * is set. getColumnMetadata computes this list once and caches it, and while doing so records
 * per-index type converters in overrideMap. getValue and getTypedValue consult that map, so type
 * conversions take effect only after metadata has been read at least once.
 */
package BelmeVan;

import java.util.ArrayList;
import java.util.List;

public class ColumnOverrideResultSet
  extends ScriptObject
{
  private ColumnFilter filter;
  private CloneableList<ColumnOverride> overrides;
  /**
   * Column list built on the first getColumnMetadata call and returned unchanged afterwards; null
   * means not yet built.
   */
  private ScriptParameter[] cachedColumns;
  private ScriptObject delegate;
  /**
   * Converters keyed by column index and target type code, created only when an override changes a
   * column's type; while it stays null, value reads are pure delegation.
   */
  private TypedValueCache overrideMap;
  /**
   * When true, every column is rebuilt and marked non-nullable, even one with no override or
   * filter entry.
   */
  private boolean mapTypes;
  private ImportSettings settings;
  /**
   * Lazily copied from DefaultFormat.INSTANCE by getDefaultFormat and shared by every converter
   * this object creates.
   */
  private DefaultFormat defaultFormat;
  
  public ColumnOverrideResultSet(ScriptObject delegate, ColumnFilter filter, CloneableList<ColumnOverride> overrides, ImportSettings settings, boolean mapTypes)
  {
    super(delegate);
    this.delegate = delegate;
    this.filter = filter;
    this.overrides = overrides;
    this.cachedColumns = null;
    this.settings = settings;
    this.mapTypes = mapTypes;
  }
  
  @Override
  public boolean next()
    throws Exception
  {
    return this.delegate.next();
  }
  
  @Override
  public boolean isAfterLast()
    throws Exception
  {
    return this.delegate.isAfterLast();
  }
  
  @Override
  public boolean isNull(int index)
    throws Exception
  {
    return this.delegate.isNull(index);
  }
  
  @Override
  public void close()
    throws Exception
  {
    this.delegate.close();
  }
  
  @Override
  public ScriptParameter[] getColumnMetadata()
    throws Exception
  {
    // The whole computation runs once; later calls, including those made from getValue, return the
    // cached array.
    if (this.cachedColumns == null) {
      // With neither a filter nor overrides the delegate's metadata is taken as is, though the
      // length-limit passes below may still replace entries.
      if ((this.filter == null) && (this.overrides == null))
      {
        this.cachedColumns = this.delegate.getColumnMetadata();
      }
      else
      {
        ArrayList list = new ArrayList();
        ScriptParameter[] sourceColumns = this.delegate.getColumnMetadata();
        
        for (int i = 0; i < sourceColumns.length; i++)
        {
          ScriptParameter column = sourceColumns[i];
          ColumnOverride override = findOverride(column.getColumnName());
          ScriptParameter filterColumn = null;
          if (this.filter != null) {
            filterColumn = this.filter.containsKey(column.getColumnName()) ? this.filter.get(column.getColumnName()) : null;
          }
          // A column passes through untouched only when it has no override, no filter entry with a
          // different nullability, and mapTypes is off; e.g. a nullable source column whose filter
          // entry is non-nullable gets rebuilt.
          if ((override == null) && ((filterColumn == null) || (column.allowsNull() == filterColumn.allowsNull())) && (!this.mapTypes))
          {
            list.add(column);
          }
          else
          {
            // Nullability precedence is override, then filter entry, then the source column, and
            // mapTypes forces false over all of them.
            boolean allowNull = column.allowsNull();
            if (override != null) {
              allowNull = override.allowNull;
            } else if (filterColumn != null) {
              allowNull = filterColumn.allowsNull();
            }
            if (this.mapTypes) {
              allowNull = false;
            }
            List properties = ColumnPropertyBuilder.copyProperties(column);
            
            int dataType = column.getDataType();
            // A converter is registered only when the override names a type whose code differs
            // from the source type; an override naming the same type leaves the type and values
            // alone.
            if ((override != null) && (!ConfigUtil.isEmpty(override.dataType)) && (dataType != DataTypeMapper.getTypeCode(override.dataType)))
            {
              dataType = DataTypeMapper.getTypeCode(override.dataType);
              if (this.overrideMap == null) {
                // Sized by the source column count, because index i is the column's source
                // position.
                this.overrideMap = new TypedValueCache(sourceColumns.length);
              }
              // The converter goes from the source type code to the override type code, using the
              // shared default format.
              this.overrideMap.put(i, dataType, ConverterFactory.createConverter(column.getDataType(), dataType, getDefaultFormat()));
              
              // This key/value pair marks columns whose type came from an override.
              properties.add("IsSpecifiedColumnDataType");
              properties.add("true");
            }
            int size = column.getColumnSize();
            int precision = column.getPrecision();
            int scale = column.getScale();
            // Large types get a fixed size and precision of 255, and any size override is written
            // into scale instead.
            if (JdbcTypes.isLargeType(dataType))
            {
              size = 255;
              precision = 255;
              if ((override != null) && (!ConfigUtil.isEmpty(override.size))) {
                scale = ConfigUtil.parseInt(override.size, 0);
              }
            }
            else
            {
              if ((override != null) && (!ConfigUtil.isEmpty(override.size)))
              {
                // Example: an override size of "20" on a non-large column gives size 20 and
                // precision 20; 255 is passed to parseInt as its default.
                size = ConfigUtil.parseInt(override.size, 255);
                precision = ConfigUtil.parseInt(override.size, 255);
              }
              if ((override != null) && (!ConfigUtil.isEmpty(override.scale))) {
                scale = ConfigUtil.parseInt(override.scale, 0);
              }
            }
            list.add(new ColumnDescriptor(column.getCatalog(), column.getSchema(), column.getTable(), column.getBaseTable(), column.getBaseColumn(), column.getColumnName(), column.getColumnLabel(), dataType, column.getTypeName(), size, precision, scale, column.getDefaultValue(), column.getAutoIncrement(), column.getReadOnly(), column.getPrimaryKey(), column.getUnique(), allowNull, column.getForeignKey(), column.getDescription(), column.getOrdinal(), properties));
          }
        }
        // The array keeps the source order, so the indexes used by getValue line up with the ones
        // stored in overrideMap.
        this.cachedColumns = ((ScriptParameter[])list.toArray(new ScriptParameter[list.size()]));
      }
      // Character columns (VARCHAR, CHAR, CLOB) longer than the limit are widened to an unbounded size
      if (this.settings.maxCharLength > 0)
      {
        ArrayList list = new ArrayList();
        for (ScriptParameter column : this.cachedColumns) {
          // Only non-nullable columns are replaced: with a limit of 4000, a nullable VARCHAR of
          // size 5000 stays as is, while a non-nullable one becomes size Integer.MAX_VALUE with
          // its other attributes copied. A limit of zero or less turns this pass off.
          if (((column.getDataType() != java.sql.Types.VARCHAR) && (column.getDataType() != java.sql.Types.CHAR) && (column.getDataType() != java.sql.Types.CLOB)) || (column.allowsNull()) || (column.getColumnSize() <= this.settings.maxCharLength)) {
            list.add(column);
          } else {
            list.add(new ColumnDescriptor(column.getCatalog(), column.getSchema(), column.getTable(), column.getBaseTable(), column.getBaseColumn(), column.getColumnName(), column.getColumnLabel(), column.getDataType(), column.getTypeName(), Integer.MAX_VALUE, column.getPrecision(), column.getScale(), column.getDefaultValue(), column.getAutoIncrement(), column.getReadOnly(), column.getPrimaryKey(), column.getUnique(), column.allowsNull(), column.getForeignKey(), column.getDescription(), column.getOrdinal(), ColumnPropertyBuilder.copyProperties(column)));
          }
        }
        this.cachedColumns = ((ScriptParameter[])list.toArray(new ScriptParameter[list.size()]));
      }
      // Binary columns (VARBINARY, BINARY) longer than the limit are widened to an unbounded size
      if (this.settings.maxBinaryLength > 0)
      {
        ArrayList list = new ArrayList();
        for (ScriptParameter column : this.cachedColumns) {
          // Same rule as the character pass, applied to binary types against maxBinaryLength; it
          // runs on the output of the character pass.
          if (((column.getDataType() != java.sql.Types.VARBINARY) && (column.getDataType() != java.sql.Types.BINARY)) || (column.allowsNull()) || (column.getColumnSize() <= this.settings.maxBinaryLength)) {
            list.add(column);
          } else {
            list.add(new ColumnDescriptor(column.getCatalog(), column.getSchema(), column.getTable(), column.getBaseTable(), column.getBaseColumn(), column.getColumnName(), column.getColumnLabel(), column.getDataType(), column.getTypeName(), Integer.MAX_VALUE, column.getPrecision(), column.getScale(), column.getDefaultValue(), column.getAutoIncrement(), column.getReadOnly(), column.getPrimaryKey(), column.getUnique(), column.allowsNull(), column.getForeignKey(), column.getDescription(), column.getOrdinal(), ColumnPropertyBuilder.copyProperties(column)));
          }
        }
        this.cachedColumns = ((ScriptParameter[])list.toArray(new ScriptParameter[list.size()]));
      }
    }
    return this.cachedColumns;
  }
  
  @Override
  public Object getValue(int index)
    throws Exception
  {
    // Without overrideMap, which exists only after getColumnMetadata found a type override, values
    // come straight from the delegate.
    if (this.overrideMap != null)
    {
      // The target type is read from the rebuilt metadata, so the lookup uses the override type
      // code for this index.
      ScriptParameter[] columns = getColumnMetadata();
      ValueConverter converter = this.overrideMap.get(index, columns[index].getDataType());
      if (converter != null) {
        // PASSTHROUGH means the delegate produces the target type itself through getTypedValue,
        // instead of the raw value being converted here.
        if (ConverterFactory.PASSTHROUGH.equals(converter)) {
          return this.delegate.getTypedValue(index, columns[index].getDataType());
        }
        // Any other converter receives the delegate's raw value together with the import settings.
        return converter.convert(this.delegate.getValue(index), this.settings);
      }
    }
    return this.delegate.getValue(index);
  }
  
  @Override
  public Object getTypedValue(int index, int dataType)
    throws Exception
  {
    if (this.overrideMap != null)
    {
      // The lookup uses the caller's type code; a passthrough or absent converter falls back to
      // the delegate's own typed read.
      ValueConverter converter = this.overrideMap.get(index, dataType);
      if ((converter != null) && (!ConverterFactory.PASSTHROUGH.equals(converter))) {
        return converter.convert(this.delegate.getValue(index), this.settings);
      }
    }
    return this.delegate.getTypedValue(index, dataType);
  }
  
  @Override
  public int getColumnCount()
  {
    // This count comes from the delegate, not the cached metadata; the two agree because no pass
    // drops or adds columns.
    return this.delegate.getColumnCount();
  }
  
  @Override
  public int getRowCount()
    throws Exception
  {
    return this.delegate.getRowCount();
  }
  
  @Override
  public void setListener(ResultListener listener)
  {
    this.delegate.setListener(listener);
  }
  
  /**
   * Returns the first override whose name matches ignoring case, so a later duplicate entry for
   * the same column is never used; returns null when there are no overrides or no match.
   */
  private ColumnOverride findOverride(String columnName)
  {
    if (this.overrides != null) {
      for (ColumnOverride override : this.overrides) {
        if (ConfigUtil.equalsIgnoreCase(columnName, override.columnName)) {
          return override;
        }
      }
    }
    return null;
  }
  
  /**
   * Created on first need and then reused, so all converters from this object share one format
   * copy.
   */
  private DefaultFormat getDefaultFormat()
  {
    if (this.defaultFormat == null) {
      this.defaultFormat = DefaultFormat.INSTANCE.copy();
    }
    return this.defaultFormat;
  }
}
