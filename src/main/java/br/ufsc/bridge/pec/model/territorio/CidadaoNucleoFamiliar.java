/*
 * Links a citizen, by the plain cidadaoId key, to a Familia, with unit and team codes and two
 * flags. familia is the writable lazy association on co_familia, while familiaId reads the same
 * column without loading the family.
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
@Table(name = "cidadao_nucleo_familiar")
@Getter
@Setter
public class CidadaoNucleoFamiliar {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	private Long cidadaoId;

	private String cnes;

	private String ine;

	private String cpfCnsResponsavel;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "co_familia")
	private Familia familia;

	/**
	 * Read-only: after familia changes, this field shows the new key only once the row is loaded
	 * again.
	 */
	@Column(name = "co_familia", insertable = false, updatable = false)
	private Long familiaId;

	@Column(name = "st_responsavel")
	@Convert(converter = BooleanIntegerConverter.class)
	private Boolean isResponsavel;

	/**
	 * Raw number behind isResponsavel; stMudouSe below plays the same role for mudouSe.
	 */
	@Column(name = "st_responsavel", insertable = false, updatable = false)
	private Integer stResponsavel;

	@Column(name = "st_mudou_se")
	@Convert(converter = BooleanIntegerConverter.class)
	private Boolean mudouSe;

	@Column(name = "st_mudou_se", insertable = false, updatable = false)
	private Integer stMudouSe;
}
