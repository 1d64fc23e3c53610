/*
 * JPA entity for the calendario_vacinal table: each row ties an Imunobiologico to a
 * DoseImunobiologico and carries a description and two ordering numbers. The id is not generated,
 * so the application must set it before the row is persisted.
 */
package br.ufsc.bridge.pec.model.vacinacao;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import br.ufsc.bridge.pec.model.loteimuno.Imunobiologico;

import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "calendario_vacinal")
@Getter
@Setter
public class CalendarioVacinal {

	@Id
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "co_imunobiologico")
	private Imunobiologico imunobiologico;

	/**
	 * Maps the same column as the imunobiologico join but read-only, so the key can be read
	 * without loading the lazy association. Changing this field alone never changes the stored
	 * row.
	 */
	@Column(name = "co_imunobiologico", insertable = false, updatable = false)
	private Long idImunobiologico;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "co_dose")
	private DoseImunobiologico dose;

	@Column(name = "co_dose", insertable = false, updatable = false)
	private Long idDose;

	private String descricaoImunobiologico;

	private Integer ordemDose;

	private Integer ordemImunobiologico;
}
