/*
 * Links one Aldeia to one Localidade held as municipio; the caller assigns the id.
 */
package br.ufsc.bridge.pec.model.saudeindigena;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import br.ufsc.bridge.pec.model.endereco.Localidade;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class RlAldeiaLocalidade {

	@Id
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "co_aldeia")
	private Aldeia aldeia;

	/**
	 * aldeiaId and municipioId mirror the join columns read-only, which gives the keys without
	 * loading the lazy entities; changes must go through aldeia and municipio.
	 */
	@Column(name = "co_aldeia", insertable = false, updatable = false)
	private Long aldeiaId;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "co_municipio")
	private Localidade municipio;

	@Column(name = "co_municipio", insertable = false, updatable = false)
	private Long municipioId;
}
