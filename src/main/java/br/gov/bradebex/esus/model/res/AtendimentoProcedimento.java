/*
 * One procedure performed in an AtendimentoProfissional, with a principal Cid10. The many-to-one
 * link allows several rows per attendance.
 */
package br.gov.bradebex.esus.model.res;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import br.ufsc.bridge.pec.model.cid10.Cid10;
import br.ufsc.bridge.pec.model.procedimento.Procedimento;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class AtendimentoProcedimento {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private AtendimentoProfissional atendimentoProfissional;

	@ManyToOne(fetch = FetchType.LAZY)
	private Procedimento procedimento;

	@ManyToOne(fetch = FetchType.LAZY)
	private Cid10 cid10Principal;
}
