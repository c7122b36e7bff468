/*
 * Turns raw ORMLite query rows into instances of an entity class by reflection. The constructor
 * walks the class and its superclasses once, indexing each field annotated as a database field.
 * mapRow then creates an instance with the no-arg constructor and copies in each result value
 * whose column matches an indexed field. stringToJavaObject separately converts a column string to
 * a given Java type.
 */
package com.callevik.android.database;

import com.j256.ormlite.dao.RawRowObjectMapper;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.types.DateLongType;
import com.j256.ormlite.field.types.DateStringType;
import com.callevik.android.utils.AppUtils.ObjectUtils;

import java.lang.reflect.Field;
import java.sql.Date;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class GenericRawRowMapper<T> implements RawRowObjectMapper<T> {
    private Set<Field> fields = new HashSet<>();
    /**
     * Key is the annotated column name, else the field name; on a duplicate key the field found
     * later, higher in the hierarchy, wins.
     */
    private Map<String, Field> colNameFieldMap = new HashMap<>();
    private Class<T> entityClass;


    public GenericRawRowMapper(Class<T> entityClass) {
        this.entityClass = entityClass;
        Class superClass = entityClass;
        // The do-while scans the entity class itself before the first getSuperclass call, and the
        // loop stops on reaching Object, so entityClass must be a class below Object.
        do {
            Class<?> currentClass = superClass;
            for (Field f : currentClass.getDeclaredFields()) {
                if (f.isAnnotationPresent(DatabaseField.class)) {
                    DatabaseField dbFieldAnnotation = f.getAnnotation(DatabaseField.class);
                    fields.add(f);
                    colNameFieldMap.put(ObjectUtils.isNotEmpty(dbFieldAnnotation.columnName()) ? dbFieldAnnotation.columnName() : f.getName(), f);
                }
            }

            // moving up in inheritance tree
            superClass = superClass.getSuperclass();
        } while (superClass != Object.class);
    }

    @Override
    public T mapRow(String[] resultColumns, DataType[] resultDataTypes, Object[] resultValues) {


        try {
            T t = entityClass.newInstance();
            for (int i = 0; i < resultColumns.length; i++) {
                // Columns with no matching field are skipped; the raw value is set as is, so its
                // runtime type must fit the field.
                Field field = colNameFieldMap.get(resultColumns[i]);

                if (ObjectUtils.isNotNull(field)) {
                    boolean fieldAccessibilityBefore = field.isAccessible();
                    // Access is opened only for this write, then put back to its previous state.
                    field.setAccessible(true);
                    field.set(t, resultValues[i]);
                    field.setAccessible(fieldAccessibilityBefore);
                }
            }
            return t;

        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }

    }


    public Object stringToJavaObject(Class clazz, String value) {
        if (value == null) {
            return null;
        } else if (clazz == Integer.class || int.class == clazz) {
            return Integer.parseInt(value);
        } else if (clazz == UUID.class || int.class == clazz) {
            return UUID.fromString(value);
        } else if (clazz == Float.class || float.class == clazz) {
            return Float.parseFloat(value);
        } else if (clazz == Double.class || double.class == clazz) {
            return Double.parseDouble(value);
        } else if (clazz == Boolean.class || clazz == boolean.class) {
            try {
                // Numeric text maps to true when above zero, so "1" gives true and "0" false;
                // other text goes to parseBoolean.
                return Integer.valueOf(value) > 0;
            } catch (NumberFormatException e) {
                return Boolean.parseBoolean(value);
            }
        } else if (clazz == Date.class) {
            DateLongType dateLong = DateLongType.getSingleton();
            DateStringType dateString = DateStringType.getSingleton();
            // Tries the value as an epoch-millisecond number first, then as a formatted date
            // string.
            try {
                return dateLong.resultStringToJava(null, value, -1);
            } catch (NumberFormatException | SQLException e) {
                try {
                    return dateString.resultStringToJava(null, value, -1);
                } catch (SQLException ex) {
                    throw new RuntimeException(e);
                }
            }
        } else {
            // Any other type gets the string itself back.
            return value;
        }
    }
}
