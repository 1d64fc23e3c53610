/*
 * Twenty-five constants, each with a Long id and a description for EnumId and EnumDescription.
 * valueOf(Long) resolves an id to its constant. The two static lists name which constants belong
 * to each of two groups: ids 1 to 14 form one and ids 15 to 24 the other, while OBSERVACOES (25)
 * is in neither.
 */
package br.gov.bradebex.esus.enums;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import br.ufsc.bridge.pec.model.common.EnumDescription;
import br.ufsc.bridge.pec.model.common.EnumId;

public enum AntecedenteTipoItemDbEnum implements EnumId<Long>, EnumDescription {

	GESTACAO(1L, "Gestas prévias"),
	ABORTO(2L, "Abortos"),
	PARTO(3L, "Partos"),
	PARTOS_VAGINAIS(4L, "Partos vaginais"),
	CESARIA(5L, "Cesáreas"),
	PARTOS_DOMICILIARES(6L, "Partos domiciliares"),
	NASCIDOS_VIVOS(7L, "Nascidos vivos"),
	NATIMORTOS(8L, "Natimortos"),
	RECEM_NASCIDO(9L, "Recém-nascidos abaixo do peso"),
	RN_ACIMA(10L, "Recém-nascidos acima do peso"),
	FILHOS_VIVOS(11L, "Filhos vivos"),
	OBITO_ANTES_PRIMEIRA_SEMANA(12L, "Óbitos antes da primeira semana"),
	OBITO_APOS_PRIMEIRO_SEMANA(13L, "Óbitos após a primeira semana"),
	DESFECHO_ULTIMA_GESTACAO(14L, "Desfecho da última gestação"),
	TIPO_GRAVIDEZ(15L, "Tipo de gravidez"),
	TIPO_PARTO(16L, "Tipo de parto"),
	IG_SEMANAS(17L, "Idade gestacional (semanas)"),
	IG_DIAS(18L, "Idade gestacional (dias)"),
	APGAR_UM(19L, "Apgar no 1º minuto"),
	APGAR_CINCO(20L, "Apgar no 5º minuto"),
	APGAR_DEZ(21L, "Apgar no 10º minuto"),
	PESO_NASCER(22L, "Peso ao nascer"),
	ALTURA_NASCER(23L, "Comprimento ao nascer"),
	PERIMETRO_CEFALICO_NASCER(24L, "Perímetro cefálico ao nascer"),
	OBSERVACOES(25L, "Observações");

	private final Long id;
	private final String descricao;

	AntecedenteTipoItemDbEnum(Long id, String descricao) {
		this.id = id;
		this.descricao = descricao;
	}

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public String getDescricao() {
		return descricao;
	}

	/**
	 * Overloads the compiler-generated valueOf(String). valueOf(3L) returns PARTO, and it returns
	 * null for an unknown or null id. valueOf("PARTO") instead resolves by constant name and
	 * throws IllegalArgumentException for an unknown name, so the argument type decides which
	 * contract applies.
	 */
	public static AntecedenteTipoItemDbEnum valueOf(Long id) {
		if (id == null) {
			return null;
		}
		for (AntecedenteTipoItemDbEnum value : values()) {
			if (value.id.equals(id)) {
				return value;
			}
		}
		return null;
	}

	/**
	 * Lists ids 1 to 14 in id order. The list is wrapped by Collections.unmodifiableList, so calls
	 * to add or set throw UnsupportedOperationException. An enum's static fields are initialised
	 * after its constants, which is why the constants can be referenced here.
	 */
	public static final List<AntecedenteTipoItemDbEnum> informacoesObstetricasEnums = Collections.unmodifiableList(Arrays.asList(
			GESTACAO, ABORTO, PARTO, PARTOS_VAGINAIS, CESARIA, PARTOS_DOMICILIARES, NASCIDOS_VIVOS, NATIMORTOS, RECEM_NASCIDO, RN_ACIMA,
			FILHOS_VIVOS, OBITO_ANTES_PRIMEIRA_SEMANA, OBITO_APOS_PRIMEIRO_SEMANA, DESFECHO_ULTIMA_GESTACAO));

	/**
	 * Lists ids 15 to 24. A new constant meant for either group has to be added to the matching
	 * list by hand, because nothing derives membership from the id.
	 */
	public static final List<AntecedenteTipoItemDbEnum> puericulturaEnums = Collections.unmodifiableList(Arrays.asList(
			TIPO_GRAVIDEZ, TIPO_PARTO, IG_SEMANAS, IG_DIAS, APGAR_UM, APGAR_CINCO, APGAR_DEZ, PESO_NASCER, ALTURA_NASCER,
			PERIMETRO_CEFALICO_NASCER));
}
