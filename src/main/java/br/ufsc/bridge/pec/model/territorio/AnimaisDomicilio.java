/*
 * Maps each animal flag column twice. A Boolean field converted through BooleanIntegerConverter is
 * the one JPA reads and writes, and an Integer field over the same column is marked read-only. The
 * same dual mapping covers co_cds_domicilio, exposed both as the lazy cdsDomicilio association and
 * as the raw cdsDomicilioId. Writes therefore go only through cdsDomicilio and the possui fields,
 * and the mirror fields keep their loaded values until the entity is reloaded.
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

import br.ufsc.bridge.pec.model.converter.BooleanIntegerConverter;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class AnimaisDomicilio {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "co_cds_domicilio")
	private CdsDomicilio cdsDomicilio;

	/**
	 * Reading cdsDomicilioId gives the key without initialising the lazy cdsDomicilio reference.
	 */
	@Column(name = "co_cds_domicilio", insertable = false, updatable = false)
	private Long cdsDomicilioId;

	/**
	 * numeroAnimais is mapped on its own; nothing here keeps it consistent with possuiAnimais or
	 * the individual animal flags.
	 */
	private Integer numeroAnimais;

	@Column(name = "st_animais")
	@Convert(converter = BooleanIntegerConverter.class)
	private Boolean possuiAnimais;

	/**
	 * Setting stAnimais never reaches the database; change possuiAnimais instead. After a flush,
	 * stAnimais still shows the old value until the entity is refreshed.
	 */
	@Column(name = "st_animais", insertable = false, updatable = false)
	private Integer stAnimais;

	@Column(name = "st_cachorro")
	@Convert(converter = BooleanIntegerConverter.class)
	private Boolean possuiCachorro;

	@Column(name = "st_cachorro", insertable = false, updatable = false)
	private Integer stCachorro;

	@Column(name = "st_galinha")
	@Convert(converter = BooleanIntegerConverter.class)
	private Boolean possuiGalinha;

	@Column(name = "st_galinha", insertable = false, updatable = false)
	private Integer stGalinha;

	@Column(name = "st_gato")
	@Convert(converter = BooleanIntegerConverter.class)
	private Boolean possuiGato;

	@Column(name = "st_gato", insertable = false, updatable = false)
	private Integer stGato;

	@Column(name = "st_macaco")
	@Convert(converter = BooleanIntegerConverter.class)
	private Boolean possuiMacaco;

	@Column(name = "st_macaco", insertable = false, updatable = false)
	private Integer stMacaco;

	@Column(name = "st_outros")
	@Convert(converter = BooleanIntegerConverter.class)
	private Boolean possuiOutros;

	@Column(name = "st_outros", insertable = false, updatable = false)
	private Integer stOutros;

	@Column(name = "st_passaro")
	@Convert(converter = BooleanIntegerConverter.class)
	private Boolean possuiPassaro;

	/**
	 * Like every st mirror here, this field is excluded from inserts and updates, so writing it
	 * alone is silently dropped.
	 */
	@Column(name = "st_passaro", insertable = false, updatable = false)
	private Integer stPassaro;

	@Column(name = "st_porco")
	@Convert(converter = BooleanIntegerConverter.class)
	private Boolean possuiPorco;

	@Column(name = "st_porco", insertable = false, updatable = false)
	private Integer stPorco;

	@Column(name = "st_repteis")
	@Convert(converter = BooleanIntegerConverter.class)
	private Boolean possuiRepteis;

	@Column(name = "st_repteis", insertable = false, updatable = false)
	private Integer stRepteis;
}
