/*
 * Family entity tied lazily to a CdsDomicilio through co_domicilio, with domicilioId reading that
 * key without loading the household. Three flags pair a writable Boolean, converted by
 * BooleanIntegerConverter, with a read-only Integer of the same column. The stResponsavel columns
 * at the end are plain Integers with no converter and are written as given.
 */
package br.ufsc.bridge.pec.model.territorio;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import br.ufsc.bridge.pec.model.converter.BooleanIntegerConverter;

import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "familia")
@Getter
@Setter
public class Familia {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	private String cnes;

	private String ine;

	private String cpfCnsResponsavel;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "co_domicilio")
	private CdsDomicilio domicilio;

	/**
	 * Insertable and updatable are false, so set domicilio to move the family; this field follows
	 * only after a reload.
	 */
	@Column(name = "co_domicilio", insertable = false, updatable = false)
	private Long domicilioId;

	@Column(name = "st_domicilio_ativo")
	@Convert(converter = BooleanIntegerConverter.class)
	private Boolean domicilioAtivo;

	@Column(name = "st_domicilio_ativo", insertable = false, updatable = false)
	private Integer stDomicilioAtivo;

	@Column(name = "st_familia_ainda_reside")
	@Convert(converter = BooleanIntegerConverter.class)
	private Boolean familiaAindaReside;

	@Column(name = "st_familia_ainda_reside", insertable = false, updatable = false)
	private Integer stFamiliaAindaReside;

	@Column(name = "st_informacao_suficiente")
	@Convert(converter = BooleanIntegerConverter.class)
	private Boolean informacaoSuficiente;

	@Column(name = "st_informacao_suficiente", insertable = false, updatable = false)
	private Integer stInformacaoSuficiente;

	/**
	 * These five have no Boolean counterpart, so callers compare and write the raw numbers
	 * themselves.
	 */
	private Integer stResponsavelAindaReside;

	private Integer stResponsavelCadastrado;

	private Integer stResponsavelDeclarado;

	private Integer stResponsavelUnico;

	private Integer stResponsavelVivo;
}
