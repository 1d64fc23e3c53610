// Stand-in for br.ufsc.bridge.querydsl.selection.Select (the maker's QueryDSL helpers, served by no registry): a projection filling a bean through its metamodel fields.
package br.ufsc.bridge.querydsl.selection;

import br.ufsc.bridge.metafy.MetaField;

import com.querydsl.core.types.Expression;
import com.querydsl.core.types.FactoryExpressionBase;
import com.querydsl.core.types.Visitor;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A QueryDSL projection into new instances of T (made through its no-argument constructor). Each
 * as(...) selects one expression and names the field, possibly nested, that receives its value,
 * after an optional conversion.
 */
public class Select<T> extends FactoryExpressionBase<T> {

	private static final long serialVersionUID = 1L;

	private final List<Expression<?>> args = new ArrayList<>();
	private final List<MetaField<Object>> fields = new ArrayList<>();
	private final List<SelectionConverter<Object, Object>> converters = new ArrayList<>();

	public Select(Class<? extends T> type) {
		super(type);
	}

	public <V> Select<T> as(Expression<? extends V> expression, MetaField<V> field) {
		return add(expression, field, null);
	}

	public <S, V> Select<T> as(Expression<S> expression, MetaField<V> field, SelectionConverter<? super S, ? extends V> converter) {
		return add(expression, field, converter);
	}

	@SuppressWarnings("unchecked")
	private Select<T> add(Expression<?> expression, MetaField<?> field, SelectionConverter<?, ?> converter) {
		args.add(expression);
		fields.add((MetaField<Object>) field);
		converters.add((SelectionConverter<Object, Object>) converter);
		return this;
	}

	@Override
	public List<Expression<?>> getArgs() {
		return Collections.unmodifiableList(args);
	}

	@Override
	public T newInstance(Object... values) {
		T instance = instantiate();
		for (int i = 0; i < values.length; i++) {
			SelectionConverter<Object, Object> converter = converters.get(i);
			fields.get(i).setValue(instance, converter == null ? values[i] : converter.convert(values[i]));
		}
		return instance;
	}

	@Override
	public <R, C> R accept(Visitor<R, C> visitor, C context) {
		return visitor.visit(this, context);
	}

	private T instantiate() {
		try {
			Constructor<? extends T> constructor = getType().getDeclaredConstructor();
			constructor.setAccessible(true);
			return constructor.newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Não foi possível instanciar " + getType().getName(), e);
		}
	}
}
