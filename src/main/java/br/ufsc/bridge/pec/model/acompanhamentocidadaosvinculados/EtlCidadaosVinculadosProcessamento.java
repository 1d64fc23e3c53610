/*
 * Records the status of a processing run; the database generates the id on insert, so it is null
 * before the row is persisted.
 */
package br.ufsc.bridge.pec.model.acompanhamentocidadaosvinculados;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import br.ufsc.bridge.pec.model.enums.StatusProcessamentoAcompanhamentoCidadaosVinculadosEnum;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class EtlCidadaosVinculadosProcessamento {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	/**
	 * Stored by constant name, so renaming a constant leaves old rows unreadable.
	 */
	@Enumerated(EnumType.STRING)
	private StatusProcessamentoAcompanhamentoCidadaosVinculadosEnum status;
}
