/*
 * Maps the exam types that RequisicaoExame refers to, each holding an enum kind and a link to a
 * SexoTipoExame row, under a caller-assigned id.
 */
package br.gov.bradebex.esus.model.res.exame;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import br.ufsc.bridge.pec.model.enums.TipoExameDbEnum;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class TipoExame {

	@Id
	private Long id;

	/**
	 * Stored as the constant's name, so renaming a constant breaks existing rows while reordering
	 * constants does not.
	 */
	@Enumerated(EnumType.STRING)
	private TipoExameDbEnum tipoExameDbEnum;

	@ManyToOne(fetch = FetchType.LAZY)
	private SexoTipoExame sexo;
}
