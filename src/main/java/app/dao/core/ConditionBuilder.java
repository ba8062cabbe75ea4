/*
 * Collects WHERE conditions for one dao's table and writes them into SQL text, with their bound
 * values kept in a separate list. Before a condition is stored or written, any property it refers
 * to is checked against the dao's properties; a condition on another dao's property raises
 * DaoException, and a null dao skips the check. addConditions fills the shared conditions list,
 * and appendConditions later writes that list in insertion order. combineConditions builds one
 * StringCondition from several conditions and does not touch the list. The list is a plain
 * ArrayList with no synchronization.
 */
package app.dao.core;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import text.codec.text.decoding.decoding.SecondaryStringDecoder;
import text.codec.text.decoding.decoding.StringDecoder;

/**
 * Builds WHERE conditions and checks that property conditions refer to properties of the
 * owning dao.
 *
 * @param <T> The entity class the query works on.
 */
public class ConditionBuilder<T> {

    public final AbstractDao<T, ?> dao;
    public final String tableName;
    public final List<WhereCondition> conditions;

    public ConditionBuilder(AbstractDao<T, ?> dao, String tableName) {
        this.dao = dao;
        this.tableName = tableName;
        this.conditions = new ArrayList<>();
    }

    /**
     * Joins the conditions with the given operator into a single string condition.
     */
    public WhereCondition combineConditions(String operator, WhereCondition first,
                                                         WhereCondition second, WhereCondition... rest) {
        // The builder is seeded with a string from StringDecoder.decode before the first condition
        // is written.
        StringBuilder builder = new StringBuilder(StringDecoder.decode(new byte[]{}, 243));
        List<Object> values = new ArrayList<>();

        // Text and values grow in step, so each placeholder lines up with its value. For
        // conditions A, B and C the text is seed + A + op + B + op + C + ")", and values holds A's
        // values, then B's, then C's.
        appendCondition(builder, values, first);
        builder.append(operator);
        appendCondition(builder, values, second);
        for (WhereCondition cond : rest) {
            builder.append(operator);
            appendCondition(builder, values, cond);
        }
        builder.append(')');

        // values.toArray() becomes the argument array bound to the combined StringCondition.
        return new WhereCondition.StringCondition(builder.toString(), values.toArray());
    }

    /**
     * Properties are compared with ==, not equals, so only the exact Property objects returned by
     * dao.getProperties() pass. If none matches, a DaoException is thrown that names the column
     * and the dao.
     */
    public void checkProperty(Property property) {
        if (dao != null) {
            Property[] properties = dao.getProperties();
            boolean found = false;
            for (Property property2 : properties) {
                if (property == property2) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                throw new DaoException(StringDecoder.decode(new byte[]{}, 160) + property.columnName +
                        SecondaryStringDecoder.decode(new byte[]{}, 28) + dao);
            }
        }
    }

    /**
     * Only PropertyCondition is checked. String conditions and other kinds pass without any check.
     */
    public void checkCondition(WhereCondition condition) {
        if (condition instanceof WhereCondition.PropertyCondition) {
            checkProperty(((WhereCondition.PropertyCondition) condition).property);
        }
    }

    /**
     * Each condition is checked just before it is added. If a later vararg fails, the earlier ones
     * stay in the list.
     */
    public void addConditions(WhereCondition condition, WhereCondition... additionalConditions) {
        checkCondition(condition);
        conditions.add(condition);

        for (WhereCondition additionalCondition : additionalConditions) {
            checkCondition(additionalCondition);
            conditions.add(additionalCondition);
        }
    }

    /**
     * hasPrevious is false before the first next(), so the first condition gets no separator and
     * each later one is preceded by the decoded separator. An empty list writes nothing.
     */
    public void appendConditions(StringBuilder builder, String tableAlias, List<Object> values) {
        ListIterator<WhereCondition> iterator = conditions.listIterator();

        while (iterator.hasNext()) {
            if (iterator.hasPrevious()) {
                builder.append(SecondaryStringDecoder.decode(new byte[]{}, 218));
            }
            WhereCondition condition = iterator.next();
            condition.appendTo(builder, tableAlias);
            condition.appendValuesTo(values);
        }
    }

    /**
     * Unlike appendConditions, this uses tableName as the alias instead of a caller-supplied one.
     * It validates the condition but does not store it in the list.
     */
    public void appendCondition(StringBuilder builder, List<Object> values, WhereCondition condition) {
        checkCondition(condition);
        condition.appendTo(builder, tableName);
        condition.appendValuesTo(values);
    }

    /**
     * Reflects only conditions added through addConditions; combineConditions leaves it unchanged.
     */
    public boolean isEmpty() {
        return conditions.isEmpty();
    }

}
