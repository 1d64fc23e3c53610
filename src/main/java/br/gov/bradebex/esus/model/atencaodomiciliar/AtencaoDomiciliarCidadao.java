/*
 * JPA entity, with Lombok accessors, holding one citizen's AtencaoDomiciliar record. It is tied to
 * a Prontuario and an Equipe and holds admission and exit dates, modality, origin, destination,
 * three Cid10 links, death data and visit dates.
 */
package br.gov.bradebex.esus.model.atencaodomiciliar;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;

import br.gov.bradebex.esus.model.res.Prontuario;
import br.ufsc.bridge.pec.model.ad.AtencaoDomiciliarDestino;
import br.ufsc.bridge.pec.model.ad.AtencaoDomiciliarModalidade;
import br.ufsc.bridge.pec.model.ad.AtencaoDomiciliarOrigem;
import br.ufsc.bridge.pec.model.cid10.Cid10;
import br.ufsc.bridge.pec.model.equipe.Equipe;

@Entity
@Getter
@Setter
public class AtencaoDomiciliarCidadao {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	/**
	 * Every relation here is LAZY, so it must be loaded inside an open persistence context before
	 * it is read outside one.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	private Prontuario prontuario;

	@ManyToOne(fetch = FetchType.LAZY)
	private Equipe equipe;

	private Date dataAdmissao;

	@ManyToOne(fetch = FetchType.LAZY)
	private AtencaoDomiciliarModalidade modalidade;

	@ManyToOne(fetch = FetchType.LAZY)
	private AtencaoDomiciliarOrigem origem;

	private String especificacaoOrigem;

	/**
	 * Three separate many-to-one links to Cid10, each with its own foreign key column; nothing
	 * here keeps them distinct.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	private Cid10 cid10Principal;

	@ManyToOne(fetch = FetchType.LAZY)
	private Cid10 cid10CausasAssociadas;

	@ManyToOne(fetch = FetchType.LAZY)
	private Cid10 cid10Secundario2;

	@ManyToOne(fetch = FetchType.LAZY)
	private AtencaoDomiciliarDestino destino;

	private Date dataSaida;

	private Date dataRegistroObito;

	private String numeroDocumentoObito;

	private Date dataProximaVisita;

	private Date dataUltimaVisita;

	private Long coUnicoAdCidadao;

	private Long coUnicoAdCidadaoObito;

	/**
	 * A Boolean wrapper with no default, so null is a third state besides true and false.
	 */
	private Boolean cidadaoSincronizado;
}
