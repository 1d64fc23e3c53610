/*
 * Links an Arquivo to an AtendimentoProfissional, one pair per row, so one attendance can hold
 * several files and one file can belong to several attendances.
 */
package br.ufsc.bridge.pec.model.arquivo;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;

import br.gov.bradebex.esus.model.res.AtendimentoProfissional;

@Entity
@Getter
@Setter
public class RlArquivoAtendProf {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private Arquivo arquivo;

	@ManyToOne(fetch = FetchType.LAZY)
	private AtendimentoProfissional atendimentoProfissional;
}
