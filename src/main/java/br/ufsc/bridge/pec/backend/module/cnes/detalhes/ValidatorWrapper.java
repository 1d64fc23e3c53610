/*
 * Adapts a validation error collector so that, besides recording errors in a wrapped FormErrorImpl
 * for the target, it builds a ValidationDetails report with readable field labels. Callers build
 * it with a map from each MetaField to its FieldInfo, run check, fieldError or error calls, and
 * then read the report through getDetalhes or getValidationDetails. The validity queries,
 * getErrors and message delegate to the wrapped collector, while the report grows in parallel on
 * each failing call.
 */
package br.ufsc.bridge.pec.backend.module.cnes.detalhes;

import br.ufsc.bridge.metafy.MetaField;
import br.ufsc.bridge.metafy.MetaList;
import br.ufsc.bridge.pec.backend.module.cnes.detalhes.v1.ValidacaoDto;
import br.ufsc.bridge.platform.validation.engine.Rule;
import br.ufsc.bridge.platform.validation.form.errors.FormError;
import br.ufsc.bridge.platform.validation.form.errors.FormErrorImpl;
import br.ufsc.bridge.platform.validation.form.errors.ListError;
import br.ufsc.bridge.platform.validation.rules.RequiredRule;

import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.reflect.KProperty;
import kotlin.reflect.KProperty1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ValidatorWrapper<T> implements FormError<T> {
	private static final long serialVersionUID = -1655122527428621560L;

	/**
	 * Label lookup for every field that can fail; createError rejects any field that is absent
	 * here.
	 */
	private final transient Map<MetaField, FieldInfo> fieldsInfo;
	/**
	 * Report built alongside the wrapped errors; getDetalhes and getValidationDetails both return
	 * this same instance.
	 */
	private final transient ValidationDetails validationDetails = new ValidationDetails();

	private final FormError<T> errors;

	public ValidatorWrapper(final T target, final Map<MetaField, FieldInfo> fieldsInfo) {
		this.fieldsInfo = fieldsInfo;
		this.errors = (FormError) new FormErrorImpl(target);
	}

	@Override
	public boolean isValid() {
		return this.errors.isValid();
	}

	@Override
	public boolean isValid(final MetaField<?> field) {
		return this.errors.isValid(field);
	}

	/**
	 * Records the message both in the wrapped errors and as an incorrectly filled field; a manual
	 * field error is never classed as missing required data.
	 */
	@Override
	public void fieldError(final MetaField<?> field, final String message) {
		this.errors.fieldError(field, message);
		this.validationDetails.getCamposPreenchidosIncorretos().add(createError(field, message));
	}

	/**
	 * Each call replaces the report's general error, so the report keeps only the last message
	 * passed here.
	 */
	@Override
	public void error(final String mensagem) {
		this.errors.error(mensagem);
		this.validationDetails.setErro(mensagem);
	}

	@Override
	public <E> FormError<E> formError(final MetaField<E> field) {
		throw new UnsupportedOperationException();
	}

	@Override
	public <E> ListError<E> listError(final MetaList<E> field) {
		throw new UnsupportedOperationException();
	}

	@Override
	public <F> ValidatorWrapper check(final MetaField<F> field, final Rule<F> rule) {
		this.errors.check(field, rule);
		// The wrapped collector runs the rule first; the report is updated only when the field is
		// left invalid afterwards.
		if (!this.errors.isValid(field)) {
			// The failure message is read from the wrapped errors, treated as a map keyed by the
			// field's alias.
			final String message = (String) ((Map) this.errors.getErrors()).get(field.getAlias());
			// A RequiredRule failure is classed as missing required data and any other rule as an
			// incorrectly filled field; for example, a blank mandatory field failing RequiredRule
			// lands in faltamDadosObrigatorios.
			if (rule instanceof RequiredRule) {
				this.validationDetails.getFaltamDadosObrigatorios().add(createError(field, message));
			} else {
				this.validationDetails.getCamposPreenchidosIncorretos().add(createError(field, message));
			}
		}
		// Returns this wrapper so that checks can be chained.
		return this;
	}

	@Override
	public <E> FormError forEach(final MetaList<E> field, final BiConsumer<E, FormError<E>> itemValidator) {
		throw new UnsupportedOperationException();
	}

	public ValidationDetails getDetalhes() {
		return this.validationDetails;
	}

	@NotNull
	@Override
	public Object getErrors() {
		return this.errors.getErrors();
	}

	@Override
	public String message() {
		return this.errors.message();
	}

	/**
	 * Builds a report entry pairing the field's label with the message; throws
	 * IllegalArgumentException naming the alias when the field has no FieldInfo, so every checked
	 * field needs an entry in the map.
	 */
	private ValidacaoDto createError(final MetaField field, final String mensagem) {
		if (!this.fieldsInfo.containsKey(field)) {
			throw new IllegalArgumentException("Informações não encontradas para o campo: " + field.getAlias());
		}

		final FieldInfo fieldInfo = this.fieldsInfo.get(field);
		return new ValidacaoDto(fieldInfo.getLabel(), mensagem);
	}

	@NotNull
	@Override
	public <R> FormError<T> check(@NotNull final KProperty1<T, ? extends R> kProperty1, @NotNull final Rule<R> rule) {
		throw new UnsupportedOperationException();
	}

	@NotNull
	@Override
	public <R extends List<? extends E>, E> FormError<T> forEach(@NotNull final KProperty1<T, ? extends R> kProperty1, @NotNull final Function2<? super E, ? super FormError<E>, Unit> function2) {
		throw new UnsupportedOperationException();
	}

	@NotNull
	@Override
	public <R> FormError<R> formError(@NotNull final KProperty1<T, ? extends R> kProperty1) {
		throw new UnsupportedOperationException();
	}

	@Override
	public <R> boolean isValid(@NotNull final KProperty1<T, ? extends R> kProperty1) {
		throw new UnsupportedOperationException();
	}

	@NotNull
	@Override
	public <R extends List<? extends E>, E> ListError<E> listError(@NotNull final KProperty1<T, ? extends R> kProperty1) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void fieldError(@NotNull final KProperty<?> kProperty, @Nullable final String s) {
		throw new UnsupportedOperationException();
	}

	@Override
	public <E> void formError(@NotNull final MetaField<E> metaField, @NotNull final FormError<E> formError) {
		throw new UnsupportedOperationException();
	}

	@Override
	public <R> void formError(@NotNull final KProperty1<T, ? extends R> kProperty1, @NotNull final FormError<R> formError) {
		throw new UnsupportedOperationException();
	}

	public Map<MetaField, FieldInfo> getFieldsInfo() {
		return fieldsInfo;
	}

	public ValidationDetails getValidationDetails() {
		return validationDetails;
	}
}
