/*
 * Joins procedures to exam groups, one row per pair, with a database-assigned id. Both sides are
 * many-to-one and load lazily, so a group can hold many procedures and a procedure can sit in many
 * groups.
 */
package br.ufsc.bridge.pec.model.grupoexame;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import br.ufsc.bridge.pec.model.procedimento.Procedimento;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class RlProcedGrupoExame {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private GrupoExame grupoExame;

	@ManyToOne(fetch = FetchType.LAZY)
	private Procedimento procedimento;
}
