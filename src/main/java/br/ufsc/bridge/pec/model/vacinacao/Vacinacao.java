/*
 * JPA entity for the vacinacao table, tying a Prontuario and an AtendimentoProfissional to the
 * maternal condition and flags recorded with them. RegistroVacinacao rows point back here through
 * co_vacinacao. The database generates the id on insert, so it is null until the row is written.
 */
package br.ufsc.bridge.pec.model.vacinacao;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import br.gov.bradebex.esus.model.res.AtendimentoProfissional;
import br.gov.bradebex.esus.model.res.Prontuario;
import br.ufsc.bridge.pec.model.enums.CondicaoMaternalDbEnum;

import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "vacinacao")
@Getter
@Setter
public class Vacinacao {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "co_prontuario")
	private Prontuario prontuario;

	/**
	 * Read-only mirror of co_prontuario. To move the row, change the prontuario association,
	 * because JPA never writes this field.
	 */
	@Column(name = "co_prontuario", insertable = false, updatable = false)
	private Long idProntuario;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "co_atend_prof")
	private AtendimentoProfissional atendProf;

	@Column(name = "co_atend_prof", insertable = false, updatable = false)
	private Long idAtendProf;

	/**
	 * The column stores the constant's name, so CondicaoMaternalDbEnum constants must keep their
	 * names for stored rows to load.
	 */
	@Enumerated(EnumType.STRING)
	private CondicaoMaternalDbEnum condicaoMaternal;

	private Boolean stViajante;

	private Boolean stComunicanteHanseniase;
}
