/*
 * Exposes CNES import operations for a municipality, each delegating to one injected command or
 * query. Most write operations run under Spring transactions. The file upload entry point instead
 * wraps its import in a timing measurement. Methods that take a CnesContext share state through
 * it: concluirImportacao passes it to the conclusion command, and
 * removerVinculacoesInativasDasEquipes reads ids from its cache and adds to its stats.
 * concluirImportacao decides success by whether the Throwable it receives is null.
 */
package br.ufsc.bridge.pec.backend.module.cnes.service;

import br.ufsc.bridge.pec.backend.app.config.graflux.service.InstrumentationService;
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal;
import br.ufsc.bridge.pec.backend.module.agendaonline.service.LotacaoAgendaOnlineService;
import br.ufsc.bridge.pec.backend.module.cnes.cache.CnesCacheUnidades;
import br.ufsc.bridge.pec.backend.module.cnes.cache.context.CnesContext;
import br.ufsc.bridge.pec.backend.module.cnes.command.AgendaFixadaLotacoesInativasByMunicipioIdDelete;
import br.ufsc.bridge.pec.backend.module.cnes.command.CheckImportacaoEmExecucaoQuery;
import br.ufsc.bridge.pec.backend.module.cnes.command.CnesByMunicipioIdQuery;
import br.ufsc.bridge.pec.backend.module.cnes.command.CnesSave;
import br.ufsc.bridge.pec.backend.module.cnes.command.ConcluirImportacaoCnes;
import br.ufsc.bridge.pec.backend.module.cnes.command.DeleteEquipesVinculadasByIdQuery;
import br.ufsc.bridge.pec.backend.module.cnes.command.DeleteVinculacoesUnidadadesInativasQuery;
import br.ufsc.bridge.pec.backend.module.cnes.command.DesativarAtoresPapeisDeEquipesInativasByMunicipio;
import br.ufsc.bridge.pec.backend.module.cnes.command.DesativarEquipesByMunicipio;
import br.ufsc.bridge.pec.backend.module.cnes.command.DesativarEstagiosDeLotacoesInativasUpdate;
import br.ufsc.bridge.pec.backend.module.cnes.command.DesativarLotacoesByMunicipio;
import br.ufsc.bridge.pec.backend.module.cnes.command.DesativarLotacoesDeProfissionaisComLotacoesImportadasInativasUpdate;
import br.ufsc.bridge.pec.backend.module.cnes.command.DesativarUnidadesByMunicipio;
import br.ufsc.bridge.pec.backend.module.cnes.command.EquipeCnesFormSave;
import br.ufsc.bridge.pec.backend.module.cnes.command.ImportacaoCnesLoadQuery;
import br.ufsc.bridge.pec.backend.module.cnes.command.ImportacaoCnesPagingQuery;
import br.ufsc.bridge.pec.backend.module.cnes.command.ImportarCnes;
import br.ufsc.bridge.pec.backend.module.cnes.command.IniciarImportacaoCnes;
import br.ufsc.bridge.pec.backend.module.cnes.command.LotacaoCnesFormSave;
import br.ufsc.bridge.pec.backend.module.cnes.command.ProfissionalCnesFormSave;
import br.ufsc.bridge.pec.backend.module.cnes.command.SubtipoUnidadeSaudeCnesFormSave;
import br.ufsc.bridge.pec.backend.module.cnes.command.TipoEquipeCnesFormSave;
import br.ufsc.bridge.pec.backend.module.cnes.command.TipoUnidadeSaudeCnesFormSave;
import br.ufsc.bridge.pec.backend.module.cnes.command.UnidadeSaudeCnesFormSave;
import br.ufsc.bridge.pec.backend.module.cnes.model.ImportacoesCnesFiltroDto;
import br.ufsc.bridge.pec.backend.module.cnes.model.SubtipoUnidadeSaudeCnesFormDto;
import br.ufsc.bridge.pec.backend.module.cnes.model.TipoUnidadeSaudeCnesFormDto;
import br.ufsc.bridge.pec.backend.module.cnes.model.form.EquipeCnesFormDto;
import br.ufsc.bridge.pec.backend.module.cnes.model.form.LotacaoCnesFormDto;
import br.ufsc.bridge.pec.backend.module.cnes.model.form.ProfissionalCnesFormDto;
import br.ufsc.bridge.pec.backend.module.cnes.model.form.TipoEquipeFormDto;
import br.ufsc.bridge.pec.backend.module.cnes.model.form.UnidadeSaudeCnesFormDto;
import br.ufsc.bridge.pec.backend.module.graphql.cnes.model.ImportacaoCnesDto;
import br.ufsc.bridge.pec.backend.module.vinculacao.equipe.model.VinculacaoEquipesCacheDto;
import br.ufsc.bridge.pec.model.cnes.Cnes;
import br.ufsc.bridge.pec.model.cnes.ImportacaoCnes;
import br.ufsc.bridge.pec.model.equipe.Equipe;
import br.ufsc.bridge.pec.model.equipe.TipoEquipe;
import br.ufsc.bridge.pec.model.lotacao.Lotacao;
import br.ufsc.bridge.pec.model.profissional.Profissional;
import br.ufsc.bridge.pec.model.unidadesaude.UnidadeSaude;

import java.util.List;
import java.util.stream.Collectors;

import kotlin.Unit;

import lombok.RequiredArgsConstructor;

import org.springframework.data.domain.Page;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;

/**
 * Lombok builds a constructor from every final field below, so Spring injects all the commands and
 * queries through it. The static operation name is not part of that constructor.
 */
@Component
@RequiredArgsConstructor
public class CnesService {

	private final ImportarCnes importarCnes;
	private final TipoUnidadeSaudeCnesFormSave tipoUnidadeSaudeCnesFormSave;
	private final SubtipoUnidadeSaudeCnesFormSave subtipoUnidadeSaudeCnesFormSave;
	private final UnidadeSaudeCnesFormSave unidadeSaudeCnesFormSave;
	private final EquipeCnesFormSave equipeCnesFormSave;
	private final TipoEquipeCnesFormSave tipoEquipeCnesFormSave;
	private final ProfissionalCnesFormSave profissionalCnesFormSave;
	private final LotacaoCnesFormSave lotacaoCnesFormSave;
	private final IniciarImportacaoCnes iniciarImportacaoCnes;
	private final ConcluirImportacaoCnes concluirImportacaoCnes;
	private final ImportacaoCnesPagingQuery pagingQuery;
	private final ImportacaoCnesLoadQuery loadQuery;
	private final DesativarUnidadesByMunicipio desativarUnidadesByMunicipio;
	private final DesativarEquipesByMunicipio desativarEquipesByMunicipio;
	private final DesativarLotacoesByMunicipio desativarLotacoesByMunicipio;
	private final DesativarAtoresPapeisDeEquipesInativasByMunicipio desativarAtoresPapeisDeEquipesInativasByMunicipio;
	private final DesativarEstagiosDeLotacoesInativasUpdate desativarEstagiosDeLotacoesInativasUpdate;
	private final DesativarLotacoesDeProfissionaisComLotacoesImportadasInativasUpdate desativarLotacoesDeProfissionaisComLotacoesImportadasInativasUpdate;
	private final DeleteEquipesVinculadasByIdQuery deleteEquipesVinculadasByIdQuery;
	private final DeleteVinculacoesUnidadadesInativasQuery deleteVinculacoesUnidadadesInativasQuery;
	private final AgendaFixadaLotacoesInativasByMunicipioIdDelete agendaFixadaLotacoesInativasByMunicipioIdDelete;
	private final CheckImportacaoEmExecucaoQuery checkImportacaoEmExecucaoQuery;
	private final LotacaoAgendaOnlineService lotacaoAgendaOnlineService;
	private final CnesByMunicipioIdQuery cnesByMunicipioIdQuery;
	private final CnesSave cnesSave;
	private final InstrumentationService instrumentationService;

	/**
	 * The label under which each CNES file import is measured. It is protected, so subclasses and
	 * classes in the same package can reuse it.
	 */
	protected static final String GRAFLUX_OPERATION_NAME = "Importação do CNES";

	public void importar(MultipartFile xml, Long municipioId, UserPrincipal principal) {
		this.instrumentationService.executeMeasuring(GRAFLUX_OPERATION_NAME, () -> {
			this.importarCnes.importar(xml, municipioId, principal);
			return Unit.INSTANCE;
		});
	}

	/**
	 * Each single-entity save runs inside a transaction, so it joins a caller's transaction if one
	 * is active under Spring's default propagation. Without a caller's transaction, it commits on
	 * its own when the method returns.
	 */
	@Transactional
	public TipoUnidadeSaudeCnesFormDto saveTipoUnidadeSaude(TipoUnidadeSaudeCnesFormDto form) {
		return tipoUnidadeSaudeCnesFormSave.execute(form);
	}

	@Transactional
	public void saveSubtipoUnidadeSaude(SubtipoUnidadeSaudeCnesFormDto form) {
		subtipoUnidadeSaudeCnesFormSave.execute(form);
	}

	@Transactional
	public UnidadeSaude saveUnidadeSaude(UnidadeSaudeCnesFormDto form, CnesCacheUnidades cnesCacheUnidades, String versao) {
		return unidadeSaudeCnesFormSave.execute(form, cnesCacheUnidades, versao);
	}

	@Transactional
	public TipoEquipe saveTipoEquipe(TipoEquipeFormDto form) {
		return tipoEquipeCnesFormSave.execute(form);
	}

	@Transactional
	public Equipe saveEquipe(EquipeCnesFormDto form) {
		return equipeCnesFormSave.execute(form);
	}

	@Transactional
	public Profissional saveProfissional(ProfissionalCnesFormDto form) {
		return profissionalCnesFormSave.execute(form);
	}

	@Transactional
	public Lotacao saveLotacao(LotacaoCnesFormDto form) {
		return lotacaoCnesFormSave.execute(form);
	}

	@Transactional
	public ImportacaoCnes iniciarImportacao(CnesContext context) {
		return iniciarImportacaoCnes.execute(context);
	}

	/**
	 * A null throwable marks a successful import. Only then is the online-agenda situation of
	 * lotacoes refreshed before the conclusion is recorded. If that refresh throws, the conclusion
	 * command is not reached and the exception propagates out of the transaction.
	 */
	@Transactional
	public ImportacaoCnes concluirImportacao(CnesContext context, Throwable throwable) {
		if (throwable == null) {
			lotacaoAgendaOnlineService.updateSituacaoLotacaoAposCnes();
		}

		return concluirImportacaoCnes.execute(context, throwable);
	}

	public Page<ImportacaoCnesDto> getPage(Long municipioId, ImportacoesCnesFiltroDto filtro) {
		return pagingQuery.execute(municipioId, filtro);
	}

	public ImportacaoCnesDto load(Long id) {
		return loadQuery.execute(id);
	}

	/**
	 * Each of the following deactivation and removal steps is scoped by municipality id and runs
	 * in its own transaction unless called inside an existing one. If a caller invokes them one by
	 * one without an enclosing transaction, a failure in a later step leaves earlier steps
	 * committed.
	 */
	@Transactional
	public void desativarUnidades(Long municipioId) {
		desativarUnidadesByMunicipio.execute(municipioId);
	}

	@Transactional
	public void desativarEquipes(Long municipioId) {
		desativarEquipesByMunicipio.execute(municipioId);
	}

	@Transactional
	public void desativarLotacoes(Long municipioId) {
		desativarLotacoesByMunicipio.execute(municipioId);
	}

	@Transactional
	public void desativarAtoresPapeisDeEquipesInativas(Long municipioId) {
		desativarAtoresPapeisDeEquipesInativasByMunicipio.execute(municipioId);
	}

	@Transactional
	public void desativarEstagiosDeLotacoesInativas(Long municipioId) {
		desativarEstagiosDeLotacoesInativasUpdate.execute(municipioId);
	}

	@Transactional
	public void desativarLotacoesDeProfissionaisComLotacoesImportadasInativas(Long municipioId) {
		desativarLotacoesDeProfissionaisComLotacoesImportadasInativasUpdate.execute(municipioId);
	}

	@Transactional
	public void removerAgendasFixadasLotacoesInativas(Long municipioId) {
		agendaFixadaLotacoesInativasByMunicipioIdDelete.execute(municipioId);
	}

	/**
	 * Returns the query's boolean directly and opens no transaction, which lets a caller check for
	 * a running import before starting another.
	 */
	public boolean existeImportacaoEmExecucao(Long municipioId) {
		return checkImportacaoEmExecucaoQuery.execute(municipioId);
	}

	/**
	 * Runs in a transaction even though it only reads, so the returned Cnes is loaded within that
	 * transaction's persistence context.
	 */
	@Transactional
	public Cnes loadCnes(Long municipioId) {
		return cnesByMunicipioIdQuery.execute(municipioId);
	}

	/**
	 * saveVersaoCnes identifies the record by municipality id, while updateVersaoCnes below works
	 * on an already loaded Cnes. Both go through the same CnesSave command.
	 */
	@Transactional
	public void saveVersaoCnes(Long municipioId, String versao) {
		cnesSave.execute(municipioId, versao);
	}

	@Transactional
	public void updateVersaoCnes(Cnes cnes, String versao) {
		cnesSave.updateVersion(cnes, versao);
	}

	/**
	 * Collects the vinculacao ids of every list in the cache's map, keyed by principal equipe,
	 * deletes them in one call, and records the deleted count in the context stats. For example,
	 * two equipes holding ids [10, 11] and [12] give the list [10, 11, 12]. If the query reports 3
	 * rows deleted, the stats grow by 3.
	 */
	@Transactional
	public void removerVinculacoesInativasDasEquipes(CnesContext context) {
		// flatMap merges the per-equipe lists into one flat id list. Duplicate ids across lists
		// are not removed here.
		List<Long> idsVinculacoesAntigasNaoEncontradasCNESImportado = context.getCache().getVinculacaoEquipesByEquipePrincipal().
				values().
				stream().flatMap(vinc -> vinc.stream().map(VinculacaoEquipesCacheDto::getIdVinculacao)).
				collect(Collectors.toList());
		long qtdVinculacoesRemovidas = deleteEquipesVinculadasByIdQuery.execute(idsVinculacoesAntigasNaoEncontradasCNESImportado);
		// The stat added is the count the delete query returns, not the size of the id list, so
		// ids that match no row do not inflate it.
		context.getStats().addVinculacaoEquipeAtualizada(qtdVinculacoesRemovidas);
	}

	@Transactional
	public void removerVinculacoesServicosDasUnidadesInativas() {
		deleteVinculacoesUnidadadesInativasQuery.execute();
	}


}
