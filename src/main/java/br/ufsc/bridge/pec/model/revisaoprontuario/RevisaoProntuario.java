/*
 * Records a review with two lazy Lotacao references, a creation date, a
 * LinhaCuidadoRevisaoProntuarioEnum stored by name and a text field ata; the database assigns the
 * id.
 */
package br.ufsc.bridge.pec.model.revisaoprontuario;

import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import br.ufsc.bridge.pec.model.lotacao.Lotacao;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class RevisaoProntuario {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	/**
	 * lotacaoCriadora and lotacaoRevisora are separate foreign keys to the same entity and may
	 * name the same Lotacao.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	private Lotacao lotacaoCriadora;

	@ManyToOne(fetch = FetchType.LAZY)
	private Lotacao lotacaoRevisora;

	private LocalDate dataCriacao;

	@Enumerated(EnumType.STRING)
	private LinhaCuidadoRevisaoProntuarioEnum linhaCuidado;

	/**
	 * The text column definition lifts the default 255-character String length when the schema is
	 * generated.
	 */
	@Column(columnDefinition = "text")
	private String ata;
}
