/*
 * Serves the territory module: reads properties, families, microareas and home visits through
 * injected queries, and hands re-territorialization, property saving, property inactivation and
 * pending-form processing to the integration services. Re-territorialization and inactivation run
 * on taskScheduler. Each async entry point registers the progress token in
 * territorioProcessamentoManager before scheduling, so getIsProcessamentoRunning reports the job
 * as running until the worker's finally block removes the token. Workers emit one progress event
 * per processed item and a closing total/total event. Re-territorialization joins the active
 * domiciles with their latest transport records through the last form uuid, attaches family
 * members, and drops any entry whose property or citizen permission is disabled.
 */
package br.ufsc.bridge.pec.backend.module.territorio.service

import br.ufsc.bridge.pec.backend.app.config.graflux.service.InstrumentationService
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.integration.ProcessarFichasTerritorioIntegrationService
import br.ufsc.bridge.pec.backend.integration.TerritorioIntegrationEsusService
import br.ufsc.bridge.pec.backend.integration.exception.TerritorioCidadaoException
import br.ufsc.bridge.pec.backend.integration.model.territorio.DadosTranspNucleoFamiliarDto
import br.ufsc.bridge.pec.backend.integration.model.territorio.ImovelInativacaoDto
import br.ufsc.bridge.pec.backend.integration.model.territorio.ImovelReterritorializacaoDto
import br.ufsc.bridge.pec.backend.integration.model.territorio.ProcessamentoTerritorioDto
import br.ufsc.bridge.pec.backend.integration.model.territorio.ReterritorializacaoDto
import br.ufsc.bridge.pec.backend.integration.model.territorio.TerritorioDto
import br.ufsc.bridge.pec.backend.module.atendimento.impressao.InfoLotacaoCabecalhoFooterImpressaoQuery
import br.ufsc.bridge.pec.backend.module.graphql.territorio.model.AtualizacaoImoveisProgressDto
import br.ufsc.bridge.pec.backend.module.graphql.territorio.model.CidadaoTerritorioDto
import br.ufsc.bridge.pec.backend.module.graphql.territorio.model.ImovelDto
import br.ufsc.bridge.pec.backend.module.territorio.auditor.InativarImovelAuditor
import br.ufsc.bridge.pec.backend.module.territorio.command.CabecalhoFichaDomicilioByIdLotacaoQuery
import br.ufsc.bridge.pec.backend.module.territorio.command.CdsDomicilioPagingQuery
import br.ufsc.bridge.pec.backend.module.territorio.command.CidadaoReterritorializacaoDtosByDomiciliosIdsQuery
import br.ufsc.bridge.pec.backend.module.territorio.command.CidadaosIdsByImovelIdQuery
import br.ufsc.bridge.pec.backend.module.territorio.command.CidadaosTerritorioByIdsQuery
import br.ufsc.bridge.pec.backend.module.territorio.command.CidadaosValidosByFamiliaIdQuery
import br.ufsc.bridge.pec.backend.module.territorio.command.FatoVisitaDomiciliarPagingQuery
import br.ufsc.bridge.pec.backend.module.territorio.command.ImovelByIdQuery
import br.ufsc.bridge.pec.backend.module.territorio.command.ImpressaoVisitaDomiciliarQuery
import br.ufsc.bridge.pec.backend.module.territorio.command.LocalidadeIdByCabecalhoFichaQuery
import br.ufsc.bridge.pec.backend.module.territorio.command.MicroareasTerritorioQuery
import br.ufsc.bridge.pec.backend.module.territorio.command.PermissaoReterritorializarByCidadaoIdQuery
import br.ufsc.bridge.pec.backend.module.territorio.command.PermissaoReterritorializarByImovelIdQuery
import br.ufsc.bridge.pec.backend.module.territorio.converter.TerritorioConverter
import br.ufsc.bridge.pec.backend.module.territorio.model.ImoveisQueryInput
import br.ufsc.bridge.pec.backend.module.territorio.model.ImovelInput
import br.ufsc.bridge.pec.backend.module.territorio.model.ImpressaoVisitaDomiciliarInput
import br.ufsc.bridge.pec.backend.module.territorio.model.InativarImoveisInput
import br.ufsc.bridge.pec.backend.module.territorio.model.IsLotacaoActiveInput
import br.ufsc.bridge.pec.backend.module.territorio.model.PERMISSAO_NAO_ENCONTRADA
import br.ufsc.bridge.pec.backend.module.territorio.model.ReterritorializarInput
import br.ufsc.bridge.pec.backend.module.territorio.model.TerritorioCabecalhoFichaDto
import br.ufsc.bridge.pec.backend.module.territorio.model.VisitasQueryInput
import br.ufsc.bridge.pec.backend.module.territorio.subscription.InativacaoImoveisPublisher
import br.ufsc.bridge.pec.backend.module.territorio.subscription.ReterritorializacaoPublisher
import br.ufsc.bridge.pec.backend.module.territorio.subscription.TerritorioProcessamentoManager
import br.ufsc.bridge.pec.backend.module.transport.TransportService
import br.ufsc.bridge.pec.backend.module.visualizacaoTerritorial.model.TerritorioEquipeQueryInput
import br.ufsc.bridge.pec.backend.report.repository.JasperCacheGenerator
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.pec.backend.validation.exception.ValidationException
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.exception.EntityNotFoundException
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import br.ufsc.bridge.pec.model.relatorio.visitadomiciliar.FatoVisitaDomiciliar
import br.ufsc.bridge.report.JasperGeneratorBuilder

import java.util.concurrent.CompletableFuture

import org.slf4j.Logger
import org.slf4j.LoggerFactory
import org.springframework.data.domain.Page
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler
import org.springframework.stereotype.Component

/**
 * Spring component whose collaborators are all injected through the constructor and held in vals;
 * the only state shared between request threads and scheduler threads is the token set kept by
 * territorioProcessamentoManager.
 */
@Component
class TerritorioService(
	private val jasperCacheGenerator: JasperCacheGenerator,

	private val cdsDomicilioQuery: CdsDomicilioPagingQuery,
	private val cidadaosByFamiliaQuery: CidadaosValidosByFamiliaIdQuery,
	private val cidadaosTerritorioByIdsQuery: CidadaosTerritorioByIdsQuery,
	private val cidadaoReterritorializacaoDtoFamiliaresByDomiciliosIdsQuery: CidadaoReterritorializacaoDtosByDomiciliosIdsQuery,

	private val dao: DAO,
	private val territorioIntegrationEsusService: TerritorioIntegrationEsusService,
	private val processarFichasTerritorioIntegrationService: ProcessarFichasTerritorioIntegrationService,

	private val imovelByIdQuery: ImovelByIdQuery,
	private val cabecalhoFichaDomicilioByIdLotacaoQuery: CabecalhoFichaDomicilioByIdLotacaoQuery,
	private val cidadaosIdsByImovelIdQuery: CidadaosIdsByImovelIdQuery,
	private val microareasTerritorioQuery: MicroareasTerritorioQuery,

	private val fatoVisitaDomiciliarPagingQuery: FatoVisitaDomiciliarPagingQuery,
	private val infoLotacaoCabecalhoFooterImpressaoQuery: InfoLotacaoCabecalhoFooterImpressaoQuery,
	private val impressaoVisitaDomiciliarQuery: ImpressaoVisitaDomiciliarQuery,

	private val reterritorializacaoPublisher: ReterritorializacaoPublisher,
	private val inativacaoImoveisPublisher: InativacaoImoveisPublisher,
	private val taskScheduler: ThreadPoolTaskScheduler,
	private val instrumentationService: InstrumentationService,
	private val territorioProcessamentoManager: TerritorioProcessamentoManager,
	private val territorioConverter: TerritorioConverter,
	private val localidadeIdByCabecalhoFichaQuery: LocalidadeIdByCabecalhoFichaQuery,
	private val permissaoReterritorializarImovel: PermissaoReterritorializarByImovelIdQuery,
	private val permissaoReterritorializarCidadao: PermissaoReterritorializarByCidadaoIdQuery,
	private val transportService: TransportService,
	private val inativarImovelAuditor: InativarImovelAuditor
) {

	companion object {
		/**
		 * The logger is named after DadosTranspNucleoFamiliarDto, not after this class, so every
		 * log line written here appears under that category.
		 */
		val logger: Logger = LoggerFactory.getLogger(DadosTranspNucleoFamiliarDto::class.java)
	}

	fun getCdsDomicilios(
		filter: ImoveisQueryInput,
		municipioId: Long
	): Page<ImovelDto> = this.cdsDomicilioQuery.execute(filter, municipioId)

	// Yields null both when the query returns null and when it returns an empty list.
	fun getCdsDomicilio(imovelId: Long): ImovelDto? {
		val imoveis = this.imovelByIdQuery.execute(setOf(imovelId))
		return imoveis?.firstOrNull()
	}

	// The result may be null; getDadosFichaCadastroNucleoFamiliar and getImoveisInativacao both
	// treat null as an empty list.
	fun getCdsDomicilios(imovelId: Set<Long>): List<ImovelDto>? {
		return this.imovelByIdQuery.execute(imovelId)
	}

	fun getCidadaosByFamiliaId(keys: Set<Long>): Map<Long, List<Cidadao>> =
		this.cidadaosByFamiliaQuery.execute(keys)

	fun getMicroareas(input: TerritorioEquipeQueryInput): Set<String> =
		this.microareasTerritorioQuery.execute(input)

	// True from the addRunningProcessToken call in an async entry point until the worker's finally
	// block removes the token.
	fun getIsProcessamentoRunning(token: String) =
		this.territorioProcessamentoManager.isRunningProcess(token)

	// The token is added before scheduling so that a client polling right away already sees the
	// job as running. If runAsync itself throws, the token is removed here and the exception
	// reaches the caller. Once the job is scheduled, removal belongs to reterritorializar.
	fun reterritorializarAsync(input: ReterritorializarInput, userPrincipal: UserPrincipal) {
		this.territorioProcessamentoManager.addRunningProcessToken(input.progressToken)
		try {
			CompletableFuture.runAsync({ reterritorializar(input, userPrincipal) }, taskScheduler)
		} catch (e: Exception) {
			this.territorioProcessamentoManager.removeRunningProcessToken(input.progressToken)
			throw e
		}
	}

	// Runs on a scheduler thread. Any exception is logged and swallowed, and no closing progress
	// event is sent in that case.
	internal fun reterritorializar(input: ReterritorializarInput, userPrincipal: UserPrincipal) {
		try {
			val cabecalho = this.cabecalhoFichaDomicilioByIdLotacaoQuery.execute(input.lotacaoId)

			// Each downstream query receives at most 1000 ids, e.g. 2500 ids become chunks of
			// 1000, 1000 and 500, and the results are concatenated in chunk order.
			val imoveisIdChunked = input.imoveisId.chunked(1000)
			val dadosFichaCadastroNucleoFamiliarList = imoveisIdChunked.fold(listOf<DadosTranspNucleoFamiliarDto>()) { acc, list ->
				acc + getDadosFichaCadastroNucleoFamiliar(list.toSet())
			}
			// Counts only the entries that survived the activity, transport and permission
			// filters, so the total can be smaller than input.imoveisId.
			val cadastroNucleoFamiliarListSize = dadosFichaCadastroNucleoFamiliarList.size

			// The token is registered by reterritorializarAsync before scheduling. The finally
			// block removes it in every case.

			dadosFichaCadastroNucleoFamiliarList.forEachIndexed { index, dadosTransp ->
				this.reterritorializarNucleoFamiliarMeasuringTime(dadosTransp, input.novaMicroarea, cabecalho, userPrincipal)

				// index + 1 makes the first event read 1 of N; with 3 entries the events are 1/3,
				// 2/3, 3/3. Failures inside a family are swallowed by
				// reterritorializarNucleoFamiliar, so progress is emitted even for failed
				// families.
				val progress = AtualizacaoImoveisProgressDto(index + 1, cadastroNucleoFamiliarListSize)
				this.reterritorializacaoPublisher.emit(input.progressToken, progress)
			}

			// Repeats total/total after the loop; with no surviving entries this 0/0 event is the
			// only one emitted.
			val completeProgress = AtualizacaoImoveisProgressDto(
				cadastroNucleoFamiliarListSize,
				cadastroNucleoFamiliarListSize
			)
			this.reterritorializacaoPublisher.emit(input.progressToken, completeProgress)

		} catch (e: Exception) {
			logger.error(e.message, e)
		} finally {
			this.territorioProcessamentoManager.removeRunningProcessToken(input.progressToken)
		}
	}

	// Builds one DTO per property that is active, has a transport record for its last form and
	// passes every permission check, with that property's family citizens attached.
	internal fun getDadosFichaCadastroNucleoFamiliar(imoveisId: Set<Long>): List<DadosTranspNucleoFamiliarDto> {
		// <imovelId, dados_domicilio>
		val cdsDomicilios = getCdsDomicilios(imoveisId) ?: listOf()
		// Inactive domiciles are discarded here; if two rows share an id, associateBy keeps the
		// later one.
		val cdsDomicilioByImovelId = cdsDomicilios
			.filter { it.stAtivo }
			.associateBy { it.id }

		// Domiciles without a last form uuid add nothing to this set and are dropped at the next
		// join.
		val uuidFichasDomicilios = cdsDomicilioByImovelId.values
			.mapNotNull { it.uuidUltimaFicha }
			.toSet()

		// <imovelId, dados_mais_recentes_dado_transp>
		val dadoTransportDomiciliosByUuidFicha = this.transportService
			.getDadoTransportsByUuidFicha(uuidFichasDomicilios)
			.associateBy { it.uuidFicha }

		// A property stays only if a transport record matches its last form uuid; the DTO carries
		// that record's id and version.
		val imovelReterritorializacaoDtoByImovelMap = cdsDomicilioByImovelId
			.mapNotNull { (imovelId, domicilio) ->
				val transp = dadoTransportDomiciliosByUuidFicha[domicilio.uuidUltimaFicha]
					?: return@mapNotNull null
				return@mapNotNull imovelId to ImovelReterritorializacaoDto(imovelId, transp.id, transp.versao)
			}.toMap()

		// <imovelId, familiar_cidadaoid>
		val cidadaoReterritorializacaoDtoFamiliaresByImovelMap = this
			.cidadaoReterritorializacaoDtoFamiliaresByDomiciliosIdsQuery
			.execute(imoveisId)

		// familiar_cidadaoid_from_all_imovel_ids
		val dadosNucleoFamiliares = imovelReterritorializacaoDtoByImovelMap.map { (key, value) ->
			val cidadaos = cidadaoReterritorializacaoDtoFamiliaresByImovelMap[key] ?: listOf()
			// A property with no family entry in the query result gets an empty citizen set.
			DadosTranspNucleoFamiliarDto(value, cidadaos.toSet())
		}

		// The union of citizen ids is taken over every queried property, including those already
		// dropped, so permissions are also fetched for them.
		val cidadaosId = cidadaoReterritorializacaoDtoFamiliaresByImovelMap.values
			.map { it.map { it.cidadaoId }.toSet() }
			.fold(setOf<Long>()) { acc, set -> acc + set }

		// Permissions for properties and for citizens are each fetched in one batch for the whole
		// chunk.
		val permissaoByImovelId = this.permissaoReterritorializarImovel.execute(imoveisId)
		val permissaoByCidadaoId = this.permissaoReterritorializarCidadao.execute(cidadaosId)

		return dadosNucleoFamiliares
			.filter { dadosTransp ->
				val permissaoImovel = permissaoByImovelId[dadosTransp.imovel.imovelId] ?: PERMISSAO_NAO_ENCONTRADA
				// A missing permission entry is replaced by PERMISSAO_NAO_ENCONTRADA and checked
				// like any other.
				val permissoesCidadao = dadosTransp.cidadaos.map { permissaoByCidadaoId[it.cidadaoId] ?: PERMISSAO_NAO_ENCONTRADA }
				val permissoes = permissoesCidadao + permissaoImovel

				// The property permission is appended last, so citizen denials are found first. An
				// entry is kept only if no permission is disabled, and only the first denial's
				// hint is logged; e.g. an enabled property with two citizens, one disabled, is
				// dropped with one log line.
				val permissaoNegada = permissoes.firstOrNull { !it.isEnabled }
				notNull(permissaoNegada) { logger.error(it.hint) }

				return@filter permissaoNegada == null
			}
	}

	// Wraps each family's call in executeMeasuring under a fixed label and returns whatever
	// executeMeasuring returns.
	internal fun reterritorializarNucleoFamiliarMeasuringTime(
		dadosTransp: DadosTranspNucleoFamiliarDto,
		microarea: String,
		cabecalho: TerritorioCabecalhoFichaDto,
		userPrincipal: UserPrincipal
	) = this.instrumentationService.executeMeasuring("Reterritorializacao::reterritorializarNucleoFamiliar") {
		this.reterritorializarNucleoFamiliar(
			dadosTransp,
			microarea,
			cabecalho,
			userPrincipal
		)
	}

	internal fun reterritorializarNucleoFamiliar(
		dadosTransp: DadosTranspNucleoFamiliarDto,
		microarea: String,
		cabecalho: TerritorioCabecalhoFichaDto,
		userPrincipal: UserPrincipal
	) {
		// Exceptions are caught per family so that one failed family does not stop the loop in
		// reterritorializar.
		try {
			// The territory target is built from the same lotação header for every family in a
			// run, and only the microarea comes from the input.
			this.territorioIntegrationEsusService.reterritorializar(
				ReterritorializacaoDto(
					dadosTransp,
					TerritorioDto(
						cabecalho.cnes,
						cabecalho.ine,
						cabecalho.cns,
						cabecalho.cbo2002,
						microarea
					)
				),
				userPrincipal
			)
		} catch (e: Exception) {
			logger.error(e.message, e)
		}
	}

	// The input is converted using the IBGE code of the municipality in the user's current access.
	fun salvarImovel(input: ImovelInput, userPrincipal: UserPrincipal) {
		val municipioIbge = userPrincipal.acesso.municipioIbge
		val oldPecInput = this.territorioConverter.convertToImovelOldPecDto(input, municipioIbge)

		try {
			this.territorioIntegrationEsusService.salvarImovel(oldPecInput, userPrincipal)
		} catch (e: TerritorioCidadaoException) {
			val inputValidator = Validator.of(input)
			inputValidator.error("Não é possível salvar o imóvel pois alguns dos cidadãos vinculados às famílias estão inválidos.")

			throw ValidationException(inputValidator)
		}
	}

	// Sends the property id together with the ids of its linked citizens, and returns the
	// integration service's result.
	fun processarTerritorio(imovelId: Long): Boolean {
		val cidadaosIds = this.cidadaosIdsByImovelIdQuery.execute(imovelId)
		return this.processarFichasTerritorioIntegrationService.processarFichasPendenteProcessamento(
			ProcessamentoTerritorioDto(imovelId, cidadaosIds)
		)
	}

	// Same processing as processarTerritorio, but without a property id, so only the listed
	// citizens are sent.
	fun processarCidadaosTerritorio(cidadaosIds: List<Long>): Boolean {
		return this.processarFichasTerritorioIntegrationService.processarFichasPendenteProcessamento(
			ProcessamentoTerritorioDto(cidadaosIds = cidadaosIds)
		)
	}

	fun getVisitas(filter: VisitasQueryInput): Page<FatoVisitaDomiciliar> =
		this.fatoVisitaDomiciliarPagingQuery.execute(filter)

	fun getVisita(visitaId: Long): FatoVisitaDomiciliar? =
		this.dao.safeFind(FatoVisitaDomiciliar::class.java, visitaId)

	fun getCidadaosTerritorio(cidadaosIds: List<Long>): List<CidadaoTerritorioDto> {
		return this.cidadaosTerritorioByIdsQuery.execute(cidadaosIds)
	}

	// The header DTO is built from the input's cnes, cns, cbo2002 and ine, in that order.
	fun isLotacaoActive(isLotacaoActiveInput: IsLotacaoActiveInput): Boolean {
		val cabecalhoInput = TerritorioCabecalhoFichaDto(
			isLotacaoActiveInput.cnes,
			isLotacaoActiveInput.cns,
			isLotacaoActiveInput.cbo2002,
			isLotacaoActiveInput.ine
		)
		val userLocalidadeId = isLotacaoActiveInput.userLocalidadeId
		val localidadeId = this.localidadeIdByCabecalhoFichaQuery.execute(cabecalhoInput)

		// False when no localidade matches the header; otherwise true only if it equals the user's
		// localidade.
		return localidadeId != null && userLocalidadeId == localidadeId
	}

	// Renders the visit with the Jasper template, using the header and footer of the user's
	// supervising lotação or the user's own lotação. When the query yields no visit data,
	// EntityNotFoundException is thrown.
	fun imprimirVisitaDomiciliar(input: ImpressaoVisitaDomiciliarInput, userPrincipal: UserPrincipal): ByteArray {
		val impressaoDto = this.impressaoVisitaDomiciliarQuery.execute(input)

		return notNull(impressaoDto) {
			JasperGeneratorBuilder
				.create("/jasper/visitadomiciliar/impressao_visita_domiciliar")
				.data(listOf(it))
				.titulo("VISITA DOMICILIAR E TERRITORIAL")
				.filter(this.infoLotacaoCabecalhoFooterImpressaoQuery.execute(userPrincipal.lotacaoSupervisoraOrLotacaoId))
				.let { this.jasperCacheGenerator.generate(it) }
		} ?: throw EntityNotFoundException("Falha na impressão da visita domiciliar.")
	}

	// Unlike reterritorializarAsync, a failure while registering the token or scheduling the job
	// is only logged, the token is removed and the caller is not told.
	fun inativarImoveisAsync(input: InativarImoveisInput, userPrincipal: UserPrincipal) {
		try {
			this.territorioProcessamentoManager.addRunningProcessToken(input.progressToken)

			CompletableFuture.runAsync({ inativarImoveis(input, userPrincipal) }, taskScheduler)
		} catch (e: Exception) {
			logger.error(e.message, e)
			this.territorioProcessamentoManager.removeRunningProcessToken(input.progressToken)
		}
	}

	// inativarImovel is not wrapped per item, so the first exception stops the loop. The remaining
	// properties are left untouched, no closing event is sent, and the finally block still removes
	// the token.
	internal fun inativarImoveis(input: InativarImoveisInput, userPrincipal: UserPrincipal) {
		try {
			val imoveisInativacao = getImoveisInativacao(input.imoveisId)
			val imoveisInativacaoSize = imoveisInativacao.size

			imoveisInativacao.forEachIndexed { index, imovel ->
				logger.info("Inativação de imóvel de ID: ${imovel.imovelId}")
				// The progress event for each property is emitted only after its inactivation call
				// returns.
				inativarImovel(imovel, userPrincipal)

				this.inativacaoImoveisPublisher.emit(input.progressToken, AtualizacaoImoveisProgressDto(index + 1, imoveisInativacaoSize))
			}

			this.inativacaoImoveisPublisher.emit(input.progressToken, AtualizacaoImoveisProgressDto(imoveisInativacaoSize, imoveisInativacaoSize))
		} catch (e: Exception) {
			logger.error(e.message, e)
		} finally {
			this.territorioProcessamentoManager.removeRunningProcessToken(input.progressToken)
		}
	}

	// Unlike the re-territorialization path, ids are not chunked and inactive domiciles are not
	// filtered out. Every domicile found yields one DTO, whose transport data is null when no
	// record matches its last form uuid.
	internal fun getImoveisInativacao(imoveisId: Set<Long>): List<ImovelInativacaoDto> {
		val cdsDomicilios = getCdsDomicilios(imoveisId) ?: listOf()
		val cdsDomicilioByImovelId = cdsDomicilios.associateBy { it.id }

		val uuidFichasDomicilios = cdsDomicilioByImovelId.values
			.mapNotNull { it.uuidUltimaFicha }
			.toSet()

		val dadoTransportDomiciliosByUuidFicha = this.transportService
			.getDadoTransportsByUuidFicha(uuidFichasDomicilios)
			.associateBy { it.uuidFicha }

		return cdsDomicilioByImovelId
			.map { (imovelId, domicilio) ->
				val dadoTransp = dadoTransportDomiciliosByUuidFicha[domicilio.uuidUltimaFicha]
				return@map ImovelInativacaoDto(imovelId, dadoTransp)
			}
	}

	// An audit record is written only when the integration service returns audit data for the
	// inactivation.
	internal fun inativarImovel(imovel: ImovelInativacaoDto, userPrincipal: UserPrincipal) {
		val auditoriaDto = this.territorioIntegrationEsusService.inativarImovel(imovel)

		if (auditoriaDto != null)
			this.inativarImovelAuditor.audit(auditoriaDto, userPrincipal)
	}
}
