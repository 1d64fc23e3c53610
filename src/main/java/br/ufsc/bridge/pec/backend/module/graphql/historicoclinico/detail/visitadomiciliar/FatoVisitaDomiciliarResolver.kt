/*
 * Exposes a home-visit fact to GraphQL by resolving each of its fields from data that either sits
 * on the fact or is fetched through batched loaders. Dimension references on the fact carry ids,
 * and most resolvers hand those ids to a loader and return its future. A few ids that mean "not
 * informed" short-circuit to an already completed null future. The visit-reason flags are turned
 * synchronously into lists of enum descriptions. Notes, visit type and IVCF are all keyed by the
 * same fiche UUID.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.detail.visitadomiciliar

import br.gov.bradebex.esus.cds.common.api.enums.visitadomiciliar.MotivoVisitaDbEnum
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.load
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.loadIfDimIsValidForNaoInformado
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.loadIfKeyNotNull
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atendimentoindividual.FatoIvcfByUuidFichaLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atividadecoletiva.DimensaoSexoByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atividadecoletiva.DimensaoTurnoByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.visitadomiciliar.AnotacoesVisitaDomiciliarByUuidLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.visitadomiciliar.DimensaoDesfechoVisitaByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.visitadomiciliar.DimensaoTipoGlicemiaByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.visitadomiciliar.TipoVisitaDomiciliarByUuidLoader
import br.ufsc.bridge.pec.backend.module.historicoclinico.model.OrigemDadosEnum
import br.ufsc.bridge.pec.backend.module.report.loader.DimensaoCboByDimensaoAgrupadorFiltroIdLoader
import br.ufsc.bridge.pec.backend.module.report.loader.DimensaoEquipeByDimensaoAgrupadorFiltroIdLoader
import br.ufsc.bridge.pec.backend.module.report.loader.DimensaoProfissionalByDimensaoAgrupadorFiltroIdLoader
import br.ufsc.bridge.pec.backend.module.report.loader.DimensaoTipoOrigemByIdLoader
import br.ufsc.bridge.pec.backend.module.report.loader.DimensaoUnidadeSaudeByDimensaoAgrupadorFiltroIdLoader
import br.ufsc.bridge.pec.backend.module.report.loader.FatoCidadaoPecByIdLoader
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.model.relatorio.DimensaoCbo
import br.ufsc.bridge.pec.model.relatorio.DimensaoDesfechoVisita
import br.ufsc.bridge.pec.model.relatorio.DimensaoEquipe
import br.ufsc.bridge.pec.model.relatorio.DimensaoProfissional
import br.ufsc.bridge.pec.model.relatorio.DimensaoSexo
import br.ufsc.bridge.pec.model.relatorio.DimensaoTipoGlicemia
import br.ufsc.bridge.pec.model.relatorio.DimensaoTipoOrigem
import br.ufsc.bridge.pec.model.relatorio.DimensaoTurno
import br.ufsc.bridge.pec.model.relatorio.DimensaoUnidadeSaude
import br.ufsc.bridge.pec.model.relatorio.FatoCidadaoPec
import br.ufsc.bridge.pec.model.relatorio.FatoIvcf
import br.ufsc.bridge.pec.model.relatorio.visitadomiciliar.FatoVisitaDomiciliar

import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment

import java.time.LocalDate
import java.util.ArrayList
import java.util.concurrent.CompletableFuture

import org.springframework.stereotype.Component

/**
 * As a Spring bean implementing GraphQLResolver, each public method serves the schema field of the
 * same name. It takes the parent fact first and, when it must load, the DataFetchingEnvironment
 * second.
 */
@Component
class FatoVisitaDomiciliarResolver : GraphQLResolver<FatoVisitaDomiciliar> {

	/**
	 * Outcome id that dimensaoDesfechoVisita treats as not informed; any other id, including one
	 * with no matching row, is sent to the loader.
	 */
	private val NAO_INFORMADO_DESFECHO_VISITA_ID = 4L
	/**
	 * Glicemia type id that dimensaoTipoGlicemia treats as not informed, together with a missing
	 * dimension.
	 */
	private var NAO_INFORMADO_TIPO_GLICEMIA_ID = 0L

	fun cidadaoPec(
			visitaDomiciliar: FatoVisitaDomiciliar,
			env: DataFetchingEnvironment
	): CompletableFuture<FatoCidadaoPec?> {
		// The citizen fact id is passed as it stands, so a visit without a linked citizen gives a
		// null key to loadIfKeyNotNull instead of failing here.
		return env.loadIfKeyNotNull(
				FatoCidadaoPecByIdLoader::class,
				visitaDomiciliar.fatoCidadaoPecId
		)
	}

	/**
	 * Needs no loader: the date comes straight from the time dimension id on the fact.
	 */
	fun dataVisita(visitaDomiciliar: FatoVisitaDomiciliar): LocalDate? {
		// A null time dimension id yields a null date; otherwise DateUtils converts the dimension
		// id into a LocalDate.
		return visitaDomiciliar.dimensaoTempoId?.let { DateUtils.parseIdDimTempoToLocalDate(it) }
	}

	fun tipoOrigem(
			visitaDomiciliar: FatoVisitaDomiciliar,
			env: DataFetchingEnvironment
	): CompletableFuture<DimensaoTipoOrigem?> {
		// Only the id of the embedded origin dimension is used; the full row comes back from
		// DimensaoTipoOrigemByIdLoader.
		return env.load(DimensaoTipoOrigemByIdLoader::class, visitaDomiciliar.dimensaoTipoOrigem.id)
	}

	fun turno(
			visitaDomiciliar: FatoVisitaDomiciliar,
			env: DataFetchingEnvironment
	): CompletableFuture<DimensaoTurno?> {
		// Same pattern as tipoOrigem, keyed by the shift dimension id.
		return env.load(DimensaoTurnoByIdLoader::class, visitaDomiciliar.dimensaoTurno.id)
	}

	fun dimensaoDesfechoVisita(
			visitaDomiciliar: FatoVisitaDomiciliar,
			env: DataFetchingEnvironment
	): CompletableFuture<DimensaoDesfechoVisita?> {
		// An outcome of "not informed" resolves to null instead of being loaded
		return if (visitaDomiciliar.dimensaoDesfechoVisita.id != NAO_INFORMADO_DESFECHO_VISITA_ID) {
			env.load(DimensaoDesfechoVisitaByIdLoader::class, visitaDomiciliar.dimensaoDesfechoVisita.id)
		} else {
			// A completed future keeps the return type uniform, so the field resolves to null with
			// no loader call.
			CompletableFuture.completedFuture<DimensaoDesfechoVisita?>(null)
		}
	}

	fun dimensaoProfissional(
			visitaDomiciliar: FatoVisitaDomiciliar,
			env: DataFetchingEnvironment
	): CompletableFuture<DimensaoProfissional?> {
		// The safe call means a visit without a professional dimension passes a null key on to
		// loadIfKeyNotNull.
		return env.loadIfKeyNotNull(DimensaoProfissionalByDimensaoAgrupadorFiltroIdLoader::class, visitaDomiciliar.dimensaoProfissional?.id)
	}

	fun dimensaoCbo(
			visitaDomiciliar: FatoVisitaDomiciliar,
			env: DataFetchingEnvironment
	): CompletableFuture<DimensaoCbo?> {
		// Keyed through the loader that resolves by grouping filter id, as are professional,
		// health unit and team.
		return env.loadIfKeyNotNull(DimensaoCboByDimensaoAgrupadorFiltroIdLoader::class, visitaDomiciliar.dimensaoCbo.id)
	}

	fun dimensaoUnidadeSaude(
			visitaDomiciliar: FatoVisitaDomiciliar,
			env: DataFetchingEnvironment
	): CompletableFuture<DimensaoUnidadeSaude?> {
		// A missing health unit dimension becomes a null key, handled like the professional case.
		return env.loadIfKeyNotNull(
				DimensaoUnidadeSaudeByDimensaoAgrupadorFiltroIdLoader::class,
				visitaDomiciliar.dimensaoUnidadeSaude?.id
		)
	}

	fun dimensaoEquipe(
			visitaDomiciliar: FatoVisitaDomiciliar,
			env: DataFetchingEnvironment
	): CompletableFuture<DimensaoEquipe?> {
		// Team uses loadIfDimIsValidForNaoInformado rather than loadIfKeyNotNull, so any filtering
		// of a not-informed team id is done inside that helper and not by a constant in this
		// class.
		return env.loadIfDimIsValidForNaoInformado(
				DimensaoEquipeByDimensaoAgrupadorFiltroIdLoader::class,
				visitaDomiciliar.dimensaoEquipe?.id
		)
	}

	fun dimensaoTipoGlicemia(
			visitaDomiciliar: FatoVisitaDomiciliar,
			env: DataFetchingEnvironment
	): CompletableFuture<DimensaoTipoGlicemia?> {
		// The null check runs first, so the id is read only on a present dimension. For example,
		// id 0 gives a completed null future, while id 2 is loaded.
		return if (visitaDomiciliar.dimensaoTipoGlicemia != null && visitaDomiciliar.dimensaoTipoGlicemia.id != NAO_INFORMADO_TIPO_GLICEMIA_ID) {
			env.load(
					DimensaoTipoGlicemiaByIdLoader::class,
					visitaDomiciliar.dimensaoTipoGlicemia.id
			)
		} else {
			CompletableFuture.completedFuture(null)
		}
	}

	fun dimensaoSexo(
			visitaDomiciliar: FatoVisitaDomiciliar,
			env: DataFetchingEnvironment
	): CompletableFuture<DimensaoSexo?> {
		// Sex dimension id goes through the key-checking helper, like the citizen and professional
		// fields.
		return env.loadIfKeyNotNull(DimensaoSexoByIdLoader::class, visitaDomiciliar.dimensaoSexo.id)
	}

	fun motivoVisita(
			visitaDomiciliar: FatoVisitaDomiciliar
	): List<String> {
		// Each reason flag that isTrue accepts appends one description. The list order follows the
		// order of the checks below, and a visit with no flag set gives an empty list.
		val motivoVisita = ArrayList<String>()
		visitaDomiciliar.motivoVisitaDomiciliar.run {
			// For example, with only stEgressoInternacao and stOutros set, the result is the
			// EGRESSO_INTERNACAO description followed by the OUTROS description.
			stCadastramentoAtualizacao isTrue { motivoVisita.add(MotivoVisitaDbEnum.CADASTRAMENTO_ATUALIZACAO.descricao) }
			stConviteAtividadeColetivaCampanhaSaude isTrue { motivoVisita.add(MotivoVisitaDbEnum.CONVITE_ATIVIDADES_CAMPANHA.descricao) }
			stEgressoInternacao isTrue { motivoVisita.add(MotivoVisitaDbEnum.EGRESSO_INTERNACAO.descricao) }
			stOrientacaoPrevencao isTrue { motivoVisita.add(MotivoVisitaDbEnum.ORIENTACAO_PREVENCAO.descricao) }
			stVisitaPeriodica isTrue { motivoVisita.add(MotivoVisitaDbEnum.VISITA_PERIODICA.descricao) }
			stOutros isTrue { motivoVisita.add(MotivoVisitaDbEnum.OUTROS.descricao) }
		}
		return motivoVisita
	}

	fun buscaAtiva(
			visitaDomiciliar: FatoVisitaDomiciliar
	): List<String> {
		val buscaAtiva = ArrayList<String>()
		// run makes the flags of the reason object reachable without a qualifier inside the blocks
		// below.
		val motivoVisitaDomiciliar = visitaDomiciliar.motivoVisitaDomiciliar
		motivoVisitaDomiciliar.run {
			// The detail flags are read only when temBuscaAtiva passes. Without it the list stays
			// empty even if stConsulta or other detail flags are set.
			temBuscaAtiva isTrue {
				buscaAtivaVisitaDomiciliar.run {
					stBolsaFamilia isTrue { buscaAtiva.add(MotivoVisitaDbEnum.CONDICIONALIDADES_BOLSA_FAMILIA.descricao) }
					stConsulta isTrue { buscaAtiva.add(MotivoVisitaDbEnum.CONSULTA.descricao) }
					stExame isTrue { buscaAtiva.add(MotivoVisitaDbEnum.EXAME.descricao) }
					stVacina isTrue { buscaAtiva.add(MotivoVisitaDbEnum.VACINA.descricao) }
				}
			}
		}
		return buscaAtiva
	}

	fun acompanhamento(
			visitaDomiciliar: FatoVisitaDomiciliar
	): List<String> {
		val acompanhamento = ArrayList<String>()
		val motivoVisitaDomiciliar = visitaDomiciliar.motivoVisitaDomiciliar
		motivoVisitaDomiciliar.run {
			// Gated like buscaAtiva: the follow-up detail object is read only when
			// temAcompanhamento passes. Each of the flags below then adds its own description in
			// this order, so a pregnant smoker yields the GESTANTE description before the
			// TABAGISTA description.
			temAcompanhamento isTrue {
				acompanhamentoVisitaDomiciliar.run {
					// This follow-up Bolsa Família flag maps to BOLSA_FAMILIA, while the
					// active-search one maps to CONDICIONALIDADES_BOLSA_FAMILIA, so the two lists
					// use different descriptions.
					stCondicaoBolsaFamilia isTrue { acompanhamento.add(MotivoVisitaDbEnum.BOLSA_FAMILIA.descricao) }
					stCondicaoVulnerabilidadeSocial isTrue { acompanhamento.add(MotivoVisitaDbEnum.VULNERABILIDADE_SOCIAL.descricao) }
					stCrianca isTrue { acompanhamento.add(MotivoVisitaDbEnum.CRIANCA.descricao) }
					stDomiciliadosAcamados isTrue { acompanhamento.add(MotivoVisitaDbEnum.DOMICILIADOS_ACAMADOS.descricao) }
					stGestante isTrue { acompanhamento.add(MotivoVisitaDbEnum.GESTANTE.descricao) }
					stPessoaAsma isTrue { acompanhamento.add(MotivoVisitaDbEnum.ASMA.descricao) }
					stPessoaCancer isTrue { acompanhamento.add(MotivoVisitaDbEnum.CANCER.descricao) }
					stPessoaDesnutricao isTrue { acompanhamento.add(MotivoVisitaDbEnum.DESNUTRICAO.descricao) }
					stPessoaDiabetes isTrue { acompanhamento.add(MotivoVisitaDbEnum.DIABETES.descricao) }
					stPessoaDpocEnfisema isTrue { acompanhamento.add(MotivoVisitaDbEnum.DPOC_ENFISEMA.descricao) }
					stPessoaHanseniase isTrue { acompanhamento.add(MotivoVisitaDbEnum.HANSENIASE.descricao) }
					stPessoaHipertensao isTrue { acompanhamento.add(MotivoVisitaDbEnum.HIPERTENSAO.descricao) }
					stPessoaTuberculose isTrue { acompanhamento.add(MotivoVisitaDbEnum.TUBERCULOSE.descricao) }
					stPessoaReabilitacaoOuDeficiencia isTrue { acompanhamento.add(MotivoVisitaDbEnum.REABILITACAO_DEFICIENCIA.descricao) }
					stPessoaDoencaCronica isTrue { acompanhamento.add(MotivoVisitaDbEnum.OUTRASDOENCASCRONICAS.descricao) }
					stPuerpera isTrue { acompanhamento.add(MotivoVisitaDbEnum.PUERPERA.descricao) }
					stRecemNascido isTrue { acompanhamento.add(MotivoVisitaDbEnum.RECEMNASCIDO.descricao) }
					stSaudeMental isTrue { acompanhamento.add(MotivoVisitaDbEnum.SAUDE_MENTAL.descricao) }
					stSintomaticosRespiratorios isTrue { acompanhamento.add(MotivoVisitaDbEnum.SINTOMATICOS_RESPIRATORIOS.descricao) }
					stTabagista isTrue { acompanhamento.add(MotivoVisitaDbEnum.TABAGISTA.descricao) }
					stUsuarioAlcool isTrue { acompanhamento.add(MotivoVisitaDbEnum.USUARIO_ALCOOL.descricao) }
					stUsuarioOutrasDrogas isTrue { acompanhamento.add(MotivoVisitaDbEnum.USUARIO_OUTRAS_DROGAS.descricao) }
					stPessoaIdosa isTrue { acompanhamento.add(MotivoVisitaDbEnum.PESSOA_IDOSA.descricao) }
				}
			}
		}
		return acompanhamento
	}

	fun controleAmbiental(
			visitaDomiciliar: FatoVisitaDomiciliar
	): List<String> {
		val controle = ArrayList<String>()
		val motivoVisitaDomiciliar = visitaDomiciliar.motivoVisitaDomiciliar
		motivoVisitaDomiciliar.run {
			// Vector control details are read only when temControleAmbientalVetorial passes;
			// otherwise the list is empty.
			temControleAmbientalVetorial isTrue {
				controleAmbientalVetorialVisitaDomiciliar.run {
					stAcaoEducativa isTrue { controle.add(MotivoVisitaDbEnum.ACAO_EDUCATIVA.descricao) }
					stAcaoMecanica isTrue { controle.add(MotivoVisitaDbEnum.ACAO_MECANICA.descricao) }
					stImovelFoco isTrue { controle.add(MotivoVisitaDbEnum.IMOVEL_COM_FOCO.descricao) }
					stTratamentoFocal isTrue { controle.add(MotivoVisitaDbEnum.TRATAMENTO_FOCAL.descricao) }
				}
			}
		}
		return controle
	}

	fun anotacoes(visitaDomiciliar: FatoVisitaDomiciliar, env: DataFetchingEnvironment): CompletableFuture<String?> {
		// Notes are not stored on the fact row; they are fetched by the fiche UUID, the same key
		// used by tipoVisita and ivcf.
		return env.load(AnotacoesVisitaDomiciliarByUuidLoader::class, visitaDomiciliar.nuUuidFicha)
	}

	fun tipoVisita(visitaDomiciliar: FatoVisitaDomiciliar, env: DataFetchingEnvironment): CompletableFuture<Int?> {
		// The visit type is returned as a raw Int from the loader, with no mapping to an enum
		// here.
		return env.load(TipoVisitaDomiciliarByUuidLoader::class, visitaDomiciliar.nuUuidFicha)
	}

	fun ivcf(
		visitaDomiciliar: FatoVisitaDomiciliar,
		env: DataFetchingEnvironment
	): CompletableFuture<FatoIvcf?> {
		// Loaded with the individual-care IVCF loader, keyed by this visit's fiche UUID.
		return env.load(FatoIvcfByUuidFichaLoader::class, visitaDomiciliar.nuUuidFicha)
	}

	fun origem(visitaDomiciliar: FatoVisitaDomiciliar): OrigemDadosEnum {
		// Synchronous and loader-free: the origin is picked from the origin dimension id and the
		// transport origin dimension id, either of which may be null because of the safe calls.
		return OrigemDadosEnum.getEnumByCodigoDimensoes(
			visitaDomiciliar.dimensaoTipoOrigem?.id,
			visitaDomiciliar.dimensaoTipoOrigemDadoTransp?.id,
		)
	}

}
