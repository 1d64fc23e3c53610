/*
 * Builds, for a batch of attendance ids, the set of actions the logged-in user may see on each row
 * of the attendance list, with each action carried as an ActionDto with an enabled flag and a
 * hint. execute loads one AtendimentoActionData row per attendance through
 * atendimentoActionDataQuery. It then works out three per-user flags once per batch and copies
 * each row into the nested Data snapshot via toInternalData. Every resolve method then reads only
 * that snapshot, the principal and those flags. A null result hides the action, while
 * enabled=false with a hint shows it blocked with a reason. The deadline for late records depends
 * on the injected clock and the SAUDE_INDIGENA flag.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.loader;

import br.gov.bradebex.esus.enums.StatusAtendimentoDbEnum;
import br.gov.bradebex.esus.enums.StatusAtendimentoProfissionalDbEnum;
import br.gov.bradebex.esus.enums.StatusRevisaoAtendimentoDbEnum;
import br.ufsc.bridge.pec.backend.app.config.graphql.batch.BatchLoaderEnvironmentWrapper;
import br.ufsc.bridge.pec.backend.app.config.properties.flags.Flags;
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlagPath;
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal;
import br.ufsc.bridge.pec.backend.app.config.security.oauth.GovBrService;
import br.ufsc.bridge.pec.backend.common.cbo.AcessoCboAuth;
import br.ufsc.bridge.pec.backend.common.cbo.AcessoCboGroup;
import br.ufsc.bridge.pec.backend.common.recursos.AuthorizationValidator;
import br.ufsc.bridge.pec.backend.common.recursos.Resource;
import br.ufsc.bridge.pec.backend.common.util.DateUtils;
import br.ufsc.bridge.pec.backend.module.Resources;
import br.ufsc.bridge.pec.backend.module.atendimento.command.AtendimentoActionDataQuery;
import br.ufsc.bridge.pec.backend.module.atendimento.model.AtendimentoActionData;
import br.ufsc.bridge.pec.backend.module.atendimento.model.TipoAtendimentoProfissionalEnum;
import br.ufsc.bridge.pec.backend.module.atendimento.util.AtendimentoConstantsKt;
import br.ufsc.bridge.pec.backend.module.chamadapainel.service.ChamadaPainelService;
import br.ufsc.bridge.pec.backend.module.dignidademenstrual.service.DignidadeMenstrualService;
import br.ufsc.bridge.pec.backend.module.graphql.LoaderWithContext;
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.model.AtendimentoActions;
import br.ufsc.bridge.pec.backend.module.graphql.model.ActionDto;
import br.ufsc.bridge.pec.backend.module.unidadesaude.command.TipoEstabelecimentoByUnidadeSaudeIdQuery;
import br.ufsc.bridge.pec.common.enums.validationenums.FichaVacinacaoCboValidationEnum;
import br.ufsc.bridge.pec.model.papel.TipoAtorPapel;
import br.ufsc.bridge.pec.model.unidadesaude.TipoEstabelecimentoEnum;

import java.time.Clock;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.stereotype.Component;

/**
 * The resolve methods are protected and each decides a single action independently. A subclass can
 * therefore replace one rule without touching the others, and any of them may return null to leave
 * its action out of AtendimentoActions.
 */
@Component
public class AtendimentoActionsLoader implements LoaderWithContext<Long, AtendimentoActions> {
    /**
     * These are hint fragments shown to the user, and several are concatenated. For example,
     * CIDADAO_ESTA_EM + OBSERVACAO yields "Cidadão está em observação", and CIDADAO + " não
     * realizou " + label builds another hint.
     */
    private static final String CIDADAO = "Cidadão";
    private static final String CIDADAO_NAO_AGUARDOU = "Cidadão não aguardou";
    private static final String EVADIU_OBSERVACAO = "Cidadão evadiu";
    private static final String CIDADAO_ESTA_EM = "Cidadão está em ";
    private static final String VISUALIZAR = "Visualizar ";
    private static final String ATENDIMENTO_REALIZADO = "Atendimento realizado";
    private static final String REGISTRO_REALIZADO = "Registro realizado";
    private static final String ATENDIMENTO = "atendimento";
    private static final String OBSERVACAO = "observação";
    private static final String ATENDIMENTO_OBSERVACAO = "atendimento de observação";
    private static final String ATENDIMENTO_VACINACAO = "atendimento de vacinação";
    private static final String ATENDIMENTO_VACINA_REALIZADO = "Atendimento de vacinação realizado";
    private static final String REGISTRO_OUTRO_PROFISSIONAL = "registro por outro profissional";
    /**
     * This is the number of days a late record (registroTardio) stays actionable, measured back
     * from now by isDataAtendimentoExcedePrazo.
     */
    private static final Long DEFAULT_DATE_DIFF = 7L;
    /**
     * This replaces DEFAULT_DATE_DIFF whenever FlagPath.SAUDE_INDIGENA is enabled at the moment of
     * the check, giving 30 days instead of 7.
     */
    private static final Long SAUDE_INDIGENA_DATE_DIFF = 30L;

    private final TipoEstabelecimentoByUnidadeSaudeIdQuery tipoEstabelecimentoByUnidadeSaudeIdQuery;
    private final AtendimentoActionDataQuery atendimentoActionDataQuery;
    /**
     * The validator is created here instead of injected, so every hasAccess call in this loader
     * goes through this single instance.
     */
    private final AuthorizationValidator authorizationValidator = new AuthorizationValidator();
    /**
     * The injected clock is the only source of "now" for the future-date and deadline checks, so
     * tests can pin time through it.
     */
    private final Clock clock;
    /**
     * Flags are read on every deadline check, not cached, so toggling SAUDE_INDIGENA affects the
     * next computation.
     */
    private final Flags flags;
    private final DignidadeMenstrualService dignidadeMenstrualService;
    private final GovBrService govBrService;
    private final ChamadaPainelService chamadaPainelService;

    @Override
    public Map<Long, AtendimentoActions> execute(Set<Long> keys, BatchLoaderEnvironmentWrapper env) {
        final Map<Long, AtendimentoActions> actionsMap = new HashMap<>();
        // The principal must come from the batch environment's context because all permission, CBO
        // and establishment checks below depend on it.
        final UserPrincipal principal = env.getContext().getUserPrincipal();
        // The assert only runs with assertions enabled. Without them, a null principal fails with
        // a NullPointerException on the next line.
        assert principal != null;

        // The query is scoped by the user's acesso id, which is also what toInternalData compares
        // against the responsible, supervisor and intern ids of each row.
        final List<AtendimentoActionData> actionsData = this.atendimentoActionDataQuery.execute(keys, principal.getAcesso().getId());

        // These three lookups depend only on the user, not on the row, so they run once per batch
        // instead of once per attendance.
        final boolean isGovBrEnabledAndTokenAlive = govBrService.isGovBrEnabledAndTokenAlive(principal.toClient().getAccessTokenExpiresAt());
        final boolean isConfiguracaoPDMAtiva = dignidadeMenstrualService.isConfiguracaoAtiva(principal.getAcesso().getMunicipioId());
        final boolean isPainelChamadasHabilitado = chamadaPainelService.isPainelChamadasHabilitado(principal.getAcesso().getUnidadeSaudeId());

        // Rows are processed one by one. Each resolve call reads the same immutable-in-practice
        // Data, so the order of the setters below has no effect on the results.
        actionsData.forEach(actionData -> {
            final Data data = toInternalData(actionData, principal.getAcesso().getId(), principal.getAcesso().getCboCodigo2002());
            final AtendimentoActions actions = new AtendimentoActions();

            // Escuta inicial and visualizar escuta inicial use different permissions. The first
            // requires the registrar sub-resource, while the second only needs the escutaInicial
            // resource.
            actions.setEscutaInicial(resolveEscutaInicialAccess(principal, data));
            // Atender and revisar/retificar share the same gate, hasPermissaoRealizarAtendimento,
            // but differ in what they switch on: attendance status for the first, review status
            // for the second.
            actions.setAtender(resolveAtenderAccess(principal, data));
            actions.setRevisarRetificar(resolveRevisarRetificarAccess(principal, data));
            actions.setVacinacao(resolveVacinacaoAccess(principal, data));
            actions.setInformarAusencia(resolveInformarAusencia(principal, data));
            actions.setCancelarAusencia(resolveCancelarAusencia(principal, data));
            actions.setVisualizarProntuario(resolveVisualizarProntuario(principal));
            actions.setVisualizarEscutaInicial(resolveVisualizarEscutaInicialAccess(principal, data));
            actions.setEditar(resolveEditar(principal, data));
            actions.setExcluir(resolveExcluir(principal, data));
            actions.setAtendimentosDia(resolveAtendimentosDia(principal, data));
            actions.setDeclaracaoComparecimento(resolveDeclaracaoComparecimento(principal));
            actions.setCancelarRegistro(resolveCancelarRegistro(data));
            actions.setTornarResponsavelObservacao(resolveTornarResponsavelObservacao(principal, data));
            actions.setGerarAutorizacaoRetiradaAbsorventes(resolveGerarAutorizacaoRetiradaAbsorventes(principal, isGovBrEnabledAndTokenAlive, isConfiguracaoPDMAtiva));
            actions.setChamarCidadaoPainel(resolveChamarCidadaoPainel(principal, isPainelChamadasHabilitado));

            // If the query returned two rows with the same idAtendimento, the later one would
            // overwrite the earlier in this map.
            actionsMap.put(actionData.getIdAtendimento(), actions);
        });

        return actionsMap;
    }

    /**
     * This delegates to the validator with a varargs list of resources. Every resource-based gate
     * in this class passes through here.
     */
    protected boolean hasAccess(UserPrincipal principal, Resource... resources) {
        return this.authorizationValidator.hasAccess(principal, resources);
    }

    /**
     * CBO access is decided only by the user's 2002 occupation code compared against the given
     * group, independently of resource permissions.
     */
    protected boolean hasCboAccess(UserPrincipal principal, AcessoCboAuth.AcessoCbo[] cboGroup) {
        return AcessoCboAuth.Companion.hasAccessByCbo(principal.getAcesso().getCboCodigo2002(), cboGroup);
    }

    /**
     * This issues a query per call. It is reached only from resolveTornarResponsavelObservacao, so
     * it runs once for each observation row that passes that method's first checks.
     */
    protected TipoEstabelecimentoEnum getTipoEstabelecimento(UserPrincipal principal) {
        return this.tipoEstabelecimentoByUnidadeSaudeIdQuery.execute(principal.getAcesso().getUnidadeSaudeId());
    }

    /**
     * This converts a query row into the flags and ids the resolvers need. It compares the row's
     * people against the logged-in acesso id so that each resolver can ask "is it me?" with a
     * simple boolean.
     */
    protected Data toInternalData(AtendimentoActionData actionData, Long idAcessoUserPrincipal, String cbo2002) {
        final Data data = new Data();
        data.setStatusAtendimentoProfissional(StatusAtendimentoProfissionalDbEnum.getEnumById(actionData.getIdStatusAtendProf()));
        data.setHasEscutaInicial(actionData.getHasEscutaInicial());
        data.setHasAtendProf(actionData.getHasAtendProf());
        data.setTipoServicoVacina(actionData.getTipoServicoVacina());
        data.setHasAtendDia(actionData.getHasAtendDia());
        data.setRegistroTardio(actionData.getRegistroTardio());
        data.setDataAtendimento(DateUtils.asInstant(actionData.getDataAtendimento()));
        // The null check keeps rows without a professional-attendance type from counting as
        // vaccination. Only an exact id match with VACINACAO sets the flag.
        data.setTipoAtendimentoVacinacao(actionData.getIdTipoAtendimentoProfissional() != null
            && actionData.getIdTipoAtendimentoProfissional().equals(TipoAtendimentoProfissionalEnum.VACINACAO.getId()));
        // Rows that came from a scheduling (idAgendado present) are labelled "pré-atendimento",
        // and all others "escuta inicial". This label is embedded in many hints below.
        data.setEscutaInicialLabel(actionData.getIdAgendado() == null ? "escuta inicial" : "pré-atendimento");
        // This is false when the row has no responsible id, so an unassigned attendance is never
        // treated as the user's own.
        data.setResponsavelLogado(actionData.getIdResponsavelAtendimento() != null
            && actionData.getIdResponsavelAtendimento().equals(idAcessoUserPrincipal));
        // Calling equals on the user's non-null id keeps this null-safe: a row without a
        // supervisor or intern id just yields false for that side.
        data.setEstagiarioOrLotacaoSupervisoraLogado(idAcessoUserPrincipal.equals(actionData.getIdLotacaoAtendimentoProf()) ||
            idAcessoUserPrincipal.equals(actionData.getIdEstagioAtendimentoProf()));
        data.setAcessoId(idAcessoUserPrincipal);
        data.setResponsavelId(actionData.getIdResponsavelAtendimento());
        data.setLotacaoSupervisoraId(actionData.getIdLotacaoAtendimentoProf());
        data.setEstagioId(actionData.getIdEstagioAtendimentoProf());
        data.setStatusAtendimento(StatusAtendimentoDbEnum.getStatusAtendimentoEnumById(actionData.getIdStatusAtendimento()));
        data.setStatusRevisaoAtendimento(StatusRevisaoAtendimentoDbEnum.getStatusRevisaoAtendimentoEnumById(actionData.getIdStatusRevisaoAtendimento()));
        // Vaccination eligibility comes from the user's CBO being in the latest vaccination CBO
        // list, not from any resource permission.
        data.setCboPodeRealizarVacinacao(FichaVacinacaoCboValidationEnum.LATEST.getValues().contains(cbo2002));
        data.setHasAgendamento(actionData.getIdAgendado() != null);
        data.setObservacao(actionData.getHasObservacao());
        // This can only be true for observation rows. A non-observation row is never marked as
        // having the user responsible for observation.
        data.setResponsavelAtendObservacao(data.isObservacao() && actionData.getIsResponsavelAtendObservacao());
        data.setCidadaoId(actionData.getIdCidadaoNaLista());

        return data;
    }

    /**
     * Without the escutaInicial.registrar permission, the action is hidden entirely rather than
     * shown disabled.
     */
    protected ActionDto resolveEscutaInicialAccess(UserPrincipal principal, Data data) {
        if (hasAccess(principal, Resources.listaAtendimento.escutaInicial.registrar)) {
            return resolveEscutaInicial(data);
        }

        return null;
    }

    /**
     * The status must be non-null, because switching on a null enum throws a NullPointerException.
     * Once the row already has an escuta inicial, every status except EM_ESCUTA_INICIAL returns
     * null. Viewing is then handled by resolveVisualizarEscutaInicialHasEscutaInicial instead.
     */
    protected ActionDto resolveEscutaInicial(Data data) {
        switch (data.getStatusAtendimento()) {
            case AGUARDANDO_ATENDIMENTO:
                if (!data.isHasEscutaInicial()) {
                    return ActionDto.builder().enabled(true).hint(("Realizar " + data.getEscutaInicialLabel())).build();
                }
                break;
            case AGUARDANDO_OBSERVACAO:
                if (!data.isHasEscutaInicial()) {
                    return ActionDto.builder().enabled(false).hint("Não é possível registrar " + data.getEscutaInicialLabel() + " durante um atendimento de observação").build();
                }
                break;
            case EM_ESCUTA_INICIAL:
                // Only the responsible user, or an eligible supervisor or intern, may resume an
                // escuta in progress. Anyone else gets null here and a disabled hint from the
                // visualizar resolver.
                if (permiteContinuarAtendimento(data)) {
                    return ActionDto.builder().enabled(true).hint("Continuar " + data.getEscutaInicialLabel()).build();
                }
                break;
            case EM_ATENDIMENTO:
                if (!data.isHasEscutaInicial()) {
                    return ActionDto.builder().enabled(false).hint("O cidadão ainda não fez " + data.getEscutaInicialLabel()).build();
                }
                break;
            case EM_OBSERVACAO:
                if (!data.isHasEscutaInicial()) {
                    return ActionDto.builder().enabled(false).hint("Cidadão em observação").build();
                }
                break;
            case NAO_AGUARDOU:
                if (!data.isHasEscutaInicial()) {
                    return ActionDto.builder().enabled(false).hint(CIDADAO_NAO_AGUARDOU).build();
                }
                break;
            // Statuses such as ATENDIMENTO_REALIZADO or EVADIU_OBSERVACAO fall through to null, so
            // the register action is hidden for them.
            default:
        }

        return null;
    }

    /**
     * This combines two independent axes: the permission depends on whether the row is an
     * unfinished vaccination, and the CBO group depends on whether it is an observation. For
     * example, for an unfinished vaccination, non-observation row, the user needs
     * registrarAtendimentoVacinacao plus a CBO in the atendimento group; the general atendimento
     * permission is then not consulted.
     */
    protected boolean hasPermissaoRealizarAtendimento(UserPrincipal principal, Data data) {
        boolean hasPermissaoRegistrarAtendimentoVacinacao = hasAccess(principal, Resources.listaAtendimento.atendimento.registrarAtendimentoVacinacao);
        boolean hasPermissaoRegistrarAtendimento = hasAccess(principal, Resources.listaAtendimento.atendimento);

        boolean hasCboAtendimentoObservacao = hasCboAccess(principal, AcessoCboGroup.Companion.getAtenderObservacao());
        boolean hasCboAtendimento = hasCboAccess(principal, AcessoCboGroup.Companion.getAtendimento());

        // A vaccination whose professional attendance is already ATENDIMENTO_FINALIZADO is treated
        // as a regular attendance, so it requires the general atendimento permission instead.
        final boolean isVacinacao = data.isTipoAtendimentoVacinacao() && data.statusAtendimentoProfissional != StatusAtendimentoProfissionalDbEnum.ATENDIMENTO_FINALIZADO;
        final boolean isObservacao = data.isObservacao();

        boolean ehVacinacaoAndHasPermissao = isVacinacao && hasPermissaoRegistrarAtendimentoVacinacao;
        boolean notVacinacaoAndHasPermissao = !isVacinacao && hasPermissaoRegistrarAtendimento;

        boolean ehObservacaoAndHasCbo = isObservacao && hasCboAtendimentoObservacao;
        boolean notObservacaoAndHasCbo = !isObservacao && hasCboAtendimento;

        return (ehVacinacaoAndHasPermissao || notVacinacaoAndHasPermissao) && (ehObservacaoAndHasCbo || notObservacaoAndHasCbo);
    }

    protected ActionDto resolveAtenderAccess(UserPrincipal principal, Data data) {
        if (hasPermissaoRealizarAtendimento(principal, data)) {
            return resolveAtender(data);
        }
        return null;
    }

    protected ActionDto resolveRevisarRetificarAccess(UserPrincipal principal, Data data) {
        if (hasPermissaoRealizarAtendimento(principal, data)) {
            return resolveRevisarRetificar(data);
        }
        return null;
    }

    /**
     * This decides the main "Atender" button by attendance status. Late records (registroTardio)
     * are additionally constrained by their attendance date: they cannot start before it and
     * cannot start after the deadline window has passed.
     */
    protected ActionDto resolveAtender(Data data) {
        switch (data.getStatusAtendimento()) {
            case AGUARDANDO_ATENDIMENTO:
            case AGUARDANDO_OBSERVACAO:
                if (data.isRegistroTardio()) {
                    // For late records, dataAtendimento must be non-null, since both the deadline
                    // check and isAfter dereference it.
                    boolean isDataExcedePrazo = isDataAtendimentoExcedePrazo(data.dataAtendimento);

                    // The future-date check comes first. A record scheduled ahead of now is
                    // reported as "not yet" rather than "deadline exceeded", even though
                    // isDataExcedePrazo was already computed.
                    if (data.dataAtendimento.isAfter(Instant.now(this.clock))) {
                        return ActionDto.builder().enabled(false).hint("Atendimento só pode ser realizado a partir do dia " + DateUtils.formatDateAndTime(data.dataAtendimento)).build();
                    }

                    if (isDataExcedePrazo) {
                        return ActionDto.builder().enabled(false).hint("Prazo de atendimento excedido para este registro").build();
                    }

                    return ActionDto.builder().enabled(true).hint("Registrar atendimento").build();
                }

                return ActionDto.builder().enabled(true).hint("Atender").build();
            case EM_ESCUTA_INICIAL:
                return ActionDto.builder().enabled(false).hint(CIDADAO_ESTA_EM + data.getEscutaInicialLabel()).build();
            case EM_ATENDIMENTO:
                // Vaccination attendances in progress are shown disabled here even to the
                // responsible user. resolveVacinacao is where "Continuar vacinação" is enabled for
                // them.
                boolean isVacina = data.isTipoAtendimentoVacinacao();

                if (permiteContinuarAtendimento(data)) {
                    // A late record being continued is blocked once its date falls outside the
                    // deadline window. Otherwise the hint is "Continuar registro" rather than
                    // "Continuar atendimento".
                    if (data.isRegistroTardio()) {
                        boolean isDataExcedePrazo = isDataAtendimentoExcedePrazo(data.dataAtendimento);
                        return ActionDto.builder()
                            .enabled(!isDataExcedePrazo)
                            .hint(isDataExcedePrazo ? "Prazo de atendimento excedido para esse registro" : "Continuar registro")
                            .build();
                    }

                    return ActionDto.builder()
                        .enabled(!isVacina)
                        .hint(isVacina ? (CIDADAO_ESTA_EM + ATENDIMENTO_VACINACAO) : "Continuar atendimento")
                        .build();
                }

                // If the user cannot continue an in-progress late record, someone else is
                // registering it, and the hint says so instead of the generic in-attendance
                // message.
                if (data.isRegistroTardio()) {
                    return ActionDto.builder().enabled(false).hint(CIDADAO_ESTA_EM + REGISTRO_OUTRO_PROFISSIONAL).build();
                }

                return ActionDto.builder().enabled(false).hint(isVacina ? (CIDADAO_ESTA_EM + ATENDIMENTO_VACINACAO) : (CIDADAO_ESTA_EM + ATENDIMENTO)).build();
            case EM_OBSERVACAO:
                // Observation in progress is always shown, but it is enabled only for the
                // responsible user or an eligible supervisor or intern.
                return ActionDto.builder().enabled(permiteContinuarAtendimento(data)).hint(CIDADAO_ESTA_EM + OBSERVACAO).build();
            case NAO_AGUARDOU:
                return ActionDto.builder().enabled(false).hint(CIDADAO_NAO_AGUARDOU).build();
            case ATENDIMENTO_REALIZADO:
                if (data.isRegistroTardio()) {
                    return ActionDto.builder().enabled(false).hint(REGISTRO_REALIZADO).build();
                }

                return ActionDto.builder().enabled(false).hint(data.isTipoAtendimentoVacinacao() ? ATENDIMENTO_VACINA_REALIZADO : ATENDIMENTO_REALIZADO).build();
            case EVADIU_OBSERVACAO:
                return ActionDto.builder().enabled(false).hint(EVADIU_OBSERVACAO).build();
        }
        // Any status not covered by the switch hides the action. A null status throws a
        // NullPointerException at the switch instead.
        return null;
    }

    /**
     * This only applies to attendances with a review status. The supervisor's lotação may revise,
     * and the intern's estágio may rectify. Everyone else sees a disabled "Cidadão está em
     * atendimento".
     */
    protected ActionDto resolveRevisarRetificar(Data data) {
        if (data.getStatusRevisaoAtendimento() != null) {
            switch (data.getStatusRevisaoAtendimento()) {
                case AGUARDANDO_REVISAO:
                    // The supervisor branch is tested before the intern branch, so if the acesso
                    // id matched both ids, "Revisar" would win over "Retificar". acessoId comes
                    // from the principal, which makes equals safe here.
                    if (data.getAcessoId().equals(data.getLotacaoSupervisoraId())) {
                        return ActionDto.builder().enabled(true).hint("Revisar").build();
                    } else if (data.getAcessoId().equals(data.getEstagioId())) {
                        return ActionDto.builder().enabled(true).hint("Retificar").build();
                    } else {
                        return ActionDto.builder().enabled(false).hint(CIDADAO_ESTA_EM + ATENDIMENTO).build();
                    }
                case EM_REVISAO:
                    if (data.getAcessoId().equals(data.getLotacaoSupervisoraId())) {
                        return ActionDto.builder().enabled(true).hint("Continuar revisão").build();
                    } else {
                        return ActionDto.builder().enabled(false).hint(CIDADAO_ESTA_EM + ATENDIMENTO).build();
                    }
                case EM_RETIFICACAO:
                    if (data.getAcessoId().equals(data.getEstagioId())) {
                        return ActionDto.builder().enabled(true).hint("Continuar retificação").build();
                    } else {
                        return ActionDto.builder().enabled(false).hint(CIDADAO_ESTA_EM + ATENDIMENTO).build();
                    }
                case AGUARDANDO_RETIFICACAO:
                    if (data.getAcessoId().equals(data.getEstagioId())) {
                        return ActionDto.builder().enabled(true).hint("Retificar").build();
                    } else {
                        return ActionDto.builder().enabled(false).hint(CIDADAO_ESTA_EM + ATENDIMENTO).build();
                    }
            }
        }

        return null;
    }

    /**
     * All four conditions must hold: the vaccination permission, a row offering vaccination
     * service, a non-observation row, and a CBO in the vaccination list. Otherwise the action is
     * hidden.
     */
    protected ActionDto resolveVacinacaoAccess(UserPrincipal principal, Data data) {
        boolean vacinacaoAccess = hasAccess(principal, Resources.listaAtendimento.atendimento.registrarAtendimentoVacinacao);
        if (vacinacaoAccess
            && data.isTipoServicoVacina()
            && !data.isObservacao()
            && data.isCboPodeRealizarVacinacao()) {
            return resolveVacinacao(data);
        }
        return null;
    }

    protected ActionDto resolveVacinacao(Data data) {
        switch (data.getStatusAtendimento()) {
            case AGUARDANDO_ATENDIMENTO:
                return ActionDto.builder().enabled(true).hint("Realizar vacinação").build();
            case EM_ESCUTA_INICIAL:
                return ActionDto.builder().enabled(false).hint(CIDADAO_ESTA_EM + data.getEscutaInicialLabel()).build();
            case EM_ATENDIMENTO:
                // An in-progress non-vaccination attendance still shows this action disabled with
                // "Cidadão está em atendimento", even to the user who may continue it.
                boolean vac = data.isTipoAtendimentoVacinacao();

                if (permiteContinuarAtendimento(data)) {
                    return ActionDto
                        .builder()
                        .enabled(data.isTipoAtendimentoVacinacao())
                        .hint(vac ? "Continuar vacinação" : CIDADAO_ESTA_EM + ATENDIMENTO)
                        .build();
                }

                return ActionDto
                    .builder()
                    .enabled(false)
                    .hint(vac ? (CIDADAO_ESTA_EM + ATENDIMENTO_VACINACAO) : (CIDADAO_ESTA_EM + ATENDIMENTO))
                    .build();
            case NAO_AGUARDOU:
                return ActionDto.builder().enabled(false).hint(CIDADAO_NAO_AGUARDOU).build();
            case ATENDIMENTO_REALIZADO:
                // A finished attendance that was not a vaccination reports that the citizen had no
                // vaccination attendance.
                return ActionDto.builder().enabled(false).hint(data.isTipoAtendimentoVacinacao() ? ATENDIMENTO_VACINA_REALIZADO : "Cidadão sem atendimento de vacinação").build();
            default:
        }

        // AGUARDANDO_OBSERVACAO, EM_OBSERVACAO and EVADIU_OBSERVACAO are not listed here, so they
        // hide the vaccination action.
        return null;
    }

    /**
     * Marking a citizen as "did not wait" is enabled only while they wait for a regular
     * attendance. Observation waiting, ongoing or finished states show why not, and
     * EVADIU_OBSERVACAO hides it.
     */
    protected ActionDto resolveInformarAusencia(UserPrincipal principal, Data data) {
        if (hasAccess(principal, Resources.listaAtendimento.informarCidadaoNaoAguardou)) {
            switch (data.getStatusAtendimento()) {
                case AGUARDANDO_ATENDIMENTO:
                    return ActionDto
                        .builder()
                        .enabled(true)
                        .hint("Informar que o cidadão não aguardou o atendimento")
                        .build();
                case AGUARDANDO_OBSERVACAO:
                    return ActionDto
                        .builder()
                        .enabled(false)
                        .hint(CIDADAO + " em " + OBSERVACAO + ": é necessário finalizar o atendimento para liberá-lo")
                        .build();
                case EM_ESCUTA_INICIAL:
                    return ActionDto
                        .builder()
                        .enabled(false)
                        .hint(CIDADAO_ESTA_EM + data.getEscutaInicialLabel())
                        .build();
                case EM_ATENDIMENTO:
                case EM_OBSERVACAO:
                    return ActionDto
                        .builder()
                        .enabled(false)
                        .hint(data.isTipoAtendimentoVacinacao() ? CIDADAO_ESTA_EM + ATENDIMENTO_VACINACAO : CIDADAO_ESTA_EM + ATENDIMENTO)
                        .build();
                case NAO_AGUARDOU:
                    return ActionDto
                        .builder()
                        .enabled(false)
                        .hint(CIDADAO_NAO_AGUARDOU)
                        .build();
                case ATENDIMENTO_REALIZADO:
                    return ActionDto
                        .builder()
                        .enabled(false)
                        .hint(data.isTipoAtendimentoVacinacao() ? ATENDIMENTO_VACINA_REALIZADO : ATENDIMENTO_REALIZADO)
                        .build();
                default:
            }
        }

        return null;
    }

    /**
     * This uses the same permission as informing the absence. The undo is offered only for
     * NAO_AGUARDOU rows, and it is always enabled there.
     */
    protected ActionDto resolveCancelarAusencia(UserPrincipal principal, Data data) {
        boolean hasAccess = hasAccess(principal, Resources.listaAtendimento.informarCidadaoNaoAguardou);

        if (hasAccess && data.getStatusAtendimento().equals(StatusAtendimentoDbEnum.NAO_AGUARDOU)) {
            return ActionDto
                .builder()
                .enabled(true)
                .hint("Retornar cidadão para lista de atendimento")
                .build();
        }

        return null;
    }

    /**
     * This does not depend on the row, so every attendance in the batch gets the same result. It
     * needs both the resource and a CBO in the visualizarProntuario group.
     */
    protected ActionDto resolveVisualizarProntuario(UserPrincipal principal) {
        boolean hasAccess = hasAccess(principal, Resources.visualizarProntuario);
        boolean hasAcessCbo = hasCboAccess(principal, AcessoCboGroup.Companion.getVisualizarProntuario());

        if (hasAccess && hasAcessCbo) {
            return ActionDto
                .builder()
                .enabled(true)
                .build();
        }

        return null;
    }

    /**
     * Viewing requires only the escutaInicial resource. Whether an escuta inicial exists then
     * picks which of the two status tables decides the outcome.
     */
    protected ActionDto resolveVisualizarEscutaInicialAccess(UserPrincipal principal, Data data) {
        if (hasAccess(principal, Resources.listaAtendimento.escutaInicial)) {
            if (data.isHasEscutaInicial()) {
                return resolveVisualizarEscutaInicialHasEscutaInicial(data);
            } else {
                return resolveVisualizarEscucaInicialNotHasEscutaInicial(principal, data);
            }
        }
        return null;
    }

    /**
     * Observation rows are answered before the status switch, so their status never reaches the
     * cases below.
     */
    protected ActionDto resolveVisualizarEscucaInicialNotHasEscutaInicial(UserPrincipal principal, Data data) {
        if (data.isObservacao()) {
            return ActionDto.builder().enabled(false).hint(CIDADAO + " não realizou " + data.getEscutaInicialLabel()).build();
        }

        switch (data.getStatusAtendimento()) {
            case AGUARDANDO_ATENDIMENTO:
                // A user who can register the escuta gets null here, because resolveEscutaInicial
                // already offers "Realizar" for this status. Only users without that permission
                // see the disabled hint.
                if (!hasAccess(principal, Resources.listaAtendimento.escutaInicial.registrar)) {
                    return ActionDto.builder().enabled(false).hint("O cidadão ainda não fez " + data.getEscutaInicialLabel()).build();
                }
                break;
            case EM_ESCUTA_INICIAL:
                // The responsible user gets null, leaving resolveEscutaInicial's "Continuar" as
                // the only escuta action for them.
                if (!data.isResponsavelLogado()) {
                    return ActionDto.builder().enabled(false).hint(CIDADAO_ESTA_EM + data.getEscutaInicialLabel()).build();
                }
                break;
            case EM_ATENDIMENTO:
                return ActionDto.builder().enabled(false).hint(CIDADAO_ESTA_EM + ATENDIMENTO).build();
            case EVADIU_OBSERVACAO:
                return ActionDto.builder().enabled(false).hint(EVADIU_OBSERVACAO).build();
            case NAO_AGUARDOU:
                return ActionDto.builder().enabled(false).hint(CIDADAO_NAO_AGUARDOU).build();
            case ATENDIMENTO_REALIZADO:
                return ActionDto.builder().enabled(false).hint(CIDADAO + " sem " + data.getEscutaInicialLabel()).build();
            // AGUARDANDO_OBSERVACAO and EM_OBSERVACAO on non-observation rows fall through to
            // null.
            default:
        }

        return null;
    }

    /**
     * Once an escuta exists, it can be viewed in every listed status. In EM_ESCUTA_INICIAL,
     * non-responsible users see it blocked and the responsible user gets null, since they continue
     * it through resolveEscutaInicial instead.
     */
    protected ActionDto resolveVisualizarEscutaInicialHasEscutaInicial(Data data) {
        switch (data.getStatusAtendimento()) {
            case AGUARDANDO_ATENDIMENTO:
            case AGUARDANDO_OBSERVACAO:
            case EM_ATENDIMENTO:
            case EM_OBSERVACAO:
            case NAO_AGUARDOU:
            case ATENDIMENTO_REALIZADO:
            case EVADIU_OBSERVACAO:
                return ActionDto.builder().enabled(true).hint(VISUALIZAR + data.getEscutaInicialLabel()).build();
            case EM_ESCUTA_INICIAL:
                if (!data.isResponsavelLogado()) {
                    return ActionDto.builder().enabled(false).hint(CIDADAO_ESTA_EM + data.getEscutaInicialLabel()).build();
                }
                break;
            default:
        }

        return null;
    }

    /**
     * Editing the list entry needs the cadastrar permission and is enabled only while the citizen
     * is still waiting. Other statuses return a disabled reason, and EVADIU_OBSERVACAO or unlisted
     * ones hide it.
     */
    protected ActionDto resolveEditar(UserPrincipal principal, Data data) {
        boolean canAccess = hasAccess(principal, Resources.listaAtendimento.cadastrar);

        if (canAccess) {
            switch (data.getStatusAtendimento()) {
                case AGUARDANDO_ATENDIMENTO:
                case AGUARDANDO_OBSERVACAO:
                    // Late records that also came from a scheduling cannot be edited here, even
                    // while waiting. Late records without a scheduling stay editable.
                    if (data.isRegistroTardio() && data.isHasAgendamento()) {
                        return ActionDto.builder().enabled(false).hint("Não é possível editar informações de registros inseridos pela agenda").build();
                    }

                    return ActionDto.builder().enabled(true).build();
                case EM_ESCUTA_INICIAL:
                    return ActionDto
                        .builder()
                        .enabled(false)
                        .hint(CIDADAO_ESTA_EM + data.getEscutaInicialLabel())
                        .build();
                case EM_ATENDIMENTO:
                    if (data.isRegistroTardio()) {
                        return ActionDto.builder().enabled(false).hint("Registro anterior em andamento").build();
                    }

                    return ActionDto
                        .builder()
                        .enabled(false)
                        .hint(data.isTipoAtendimentoVacinacao() ? CIDADAO_ESTA_EM + ATENDIMENTO_VACINACAO : CIDADAO_ESTA_EM + ATENDIMENTO)
                        .build();
                case EM_OBSERVACAO:
                    return ActionDto
                        .builder()
                        .enabled(false)
                        .hint(CIDADAO_ESTA_EM + OBSERVACAO)
                        .build();
                case NAO_AGUARDOU:
                    return ActionDto
                        .builder()
                        .enabled(false)
                        .hint(CIDADAO_NAO_AGUARDOU)
                        .build();
                case ATENDIMENTO_REALIZADO:
                    if (data.isRegistroTardio()) {
                        return ActionDto.builder().enabled(false).hint(REGISTRO_REALIZADO).build();
                    }

                    return ActionDto
                        .builder()
                        .enabled(false)
                        .hint(data.isTipoAtendimentoVacinacao() ? ATENDIMENTO_VACINA_REALIZADO : ATENDIMENTO_REALIZADO)
                        .build();
                case EVADIU_OBSERVACAO:
                default:
            }
        }

        return null;
    }

    /**
     * Deletion is enabled only for a waiting row with no professional attendance linked.
     * NAO_AGUARDOU and ATENDIMENTO_REALIZADO get their own hints first.
     */
    protected ActionDto resolveExcluir(UserPrincipal principal, Data data) {
        if (hasAccess(principal, Resources.listaAtendimento.cadastrar)) {
            // This is computed up front but only used in the final return. It applies to every
            // status other than the two handled above.
            final boolean enabled = data.getStatusAtendimento().equals(StatusAtendimentoDbEnum.AGUARDANDO_ATENDIMENTO)
                && !data.isHasAtendProf();


            if (data.getStatusAtendimento().equals(StatusAtendimentoDbEnum.NAO_AGUARDOU)) {
                return ActionDto
                    .builder()
                    .enabled(false)
                    .hint(CIDADAO_NAO_AGUARDOU)
                    .build();
            }

            if (data.getStatusAtendimento().equals(StatusAtendimentoDbEnum.ATENDIMENTO_REALIZADO)) {
                if (data.isRegistroTardio()) {
                    return ActionDto
                        .builder()
                        .enabled(false)
                        .hint(REGISTRO_REALIZADO)
                        .build();
                }

                return ActionDto
                    .builder()
                    .enabled(false)
                    .hint(data.isTipoAtendimentoVacinacao() ? ATENDIMENTO_VACINA_REALIZADO : ATENDIMENTO_REALIZADO)
                    .build();
            }

            // For example, an EM_ATENDIMENTO row, or a waiting row with hasAtendProf true, reaches
            // this point with enabled false and the "possui referências" hint. An enabled result
            // carries no hint.
            return ActionDto
                .builder()
                .enabled(enabled)
                .hint(enabled ? null : "O registro possui referências e não pode ser excluído")
                .build();
        }

        return null;
    }

    /**
     * This is shown whenever the user has the listaAtendimento resource. It is enabled only if the
     * citizen has attendance history for the day, as flagged by hasAtendDia.
     */
    protected ActionDto resolveAtendimentosDia(UserPrincipal principal, Data data) {
        if (hasAccess(principal, Resources.listaAtendimento)) {
            return ActionDto
                .builder()
                .enabled(data.isHasAtendDia())
                .hint(data.isHasAtendDia() ? null : "O cidadão não possui histórico de atendimentos")
                .build();
        }

        return null;
    }

    /**
     * This is row-independent: any user with the declaration permission gets it enabled on every
     * attendance in the batch.
     */
    protected ActionDto resolveDeclaracaoComparecimento(UserPrincipal principal) {
        if (hasAccess(principal, Resources.listaAtendimento.gerarDeclaracaoNaoComparecimento)) {
            return ActionDto
                .builder()
                .enabled(true)
                .build();
        }

        return null;
    }

    protected ActionDto resolveGerarAutorizacaoRetiradaAbsorventes(UserPrincipal principal, boolean isGovBrEnabledAndTokenAlive, boolean isConfiguracaoPDMAtiva) {
        // Because of short-circuiting, the permission is not even checked when the municipality's
        // PDM configuration is inactive. Either missing condition hides the action.
        boolean podeGerar = isConfiguracaoPDMAtiva && hasAccess(principal, Resources.listaAtendimento.gerarAutorizacaoRetiradaAbsorventes);

        if (!podeGerar) {
            return null;
        }

        // The action is visible but blocked without a live gov.br session, so the user learns why
        // they cannot generate the document.
        if (!isGovBrEnabledAndTokenAlive) {
            return ActionDto
                .builder()
                .enabled(false)
                .hint("É necessário estar logado via gov.br para gerar o documento.")
                .build();
        }

        return ActionDto
            .builder()
            .enabled(true)
            .build();
    }

    /**
     * When the call panel is disabled for the unit, the action is hidden regardless of permission.
     */
    protected ActionDto resolveChamarCidadaoPainel(UserPrincipal principal, boolean isPainelChamadasHabilitado) {
        if (!isPainelChamadasHabilitado) return null;

        if (hasAccess(principal, Resources.listaAtendimento.chamarCidadaoPainel)) {
            return ActionDto
                .builder()
                .enabled(true)
                .hint("Chamar")
                .build();
        }

        return null;
    }

    /**
     * This is offered only to the responsible user, and only for a late record still
     * EM_ATENDIMENTO whose date is past the deadline. That is exactly the case where
     * resolveAtender blocks continuing, so the record can be discarded instead.
     */
    protected ActionDto resolveCancelarRegistro(Data data) {
        if (data.isResponsavelLogado()) {
            // The deadline is evaluated for every row the user is responsible for, so
            // dataAtendimento must be non-null on all of them, not only on late ones.
            final boolean isDataExcedePrazo = isDataAtendimentoExcedePrazo(data.dataAtendimento);

            if (data.isRegistroTardio() && data.getStatusAtendimento().equals(StatusAtendimentoDbEnum.EM_ATENDIMENTO) && isDataExcedePrazo) {
                return ActionDto
                    .builder()
                    .enabled(true)
                    .hint("Cancelar registro")
                    .build();
            }
        }

        return null;
    }

    protected ActionDto resolveTornarResponsavelObservacao(UserPrincipal principal, Data data) {
        // This applies only to observation rows and users with the atendimento permission, and
        // interns (TipoAtorPapel.ESTAGIO) are excluded. getTipoEstabelecimento is queried only
        // after these cheaper checks pass.
        if (data.isObservacao() && hasAccess(principal, Resources.listaAtendimento.atendimento) && principal.getAcesso().getTipoAcesso() != TipoAtorPapel.ESTAGIO) {
            final boolean isUpa = getTipoEstabelecimento(principal) == TipoEstabelecimentoEnum.UPA;
            final boolean hasAccessoUpa = hasCboAccess(principal, new AcessoCboAuth.AcessoCbo[]{AcessoCboAuth.AcessoCbo.MEDICO});
            final boolean hasAccessoUbs = hasCboAccess(principal, new AcessoCboAuth.AcessoCbo[]{AcessoCboAuth.AcessoCbo.MEDICO, AcessoCboAuth.AcessoCbo.ENFERMEIRO});

            // At a UPA only MEDICO qualifies, while any other establishment also accepts
            // ENFERMEIRO. The attendance must also be in a not-finished status; otherwise the
            // action is hidden.
            if (AtendimentoConstantsKt.STATUS_ATENDIMENTO_NAO_FINALIZADO_IDS.contains(data.getStatusAtendimento().getId()) && ((isUpa && hasAccessoUpa) || (!isUpa && hasAccessoUbs))) {
                // The already-responsible check comes before the in-progress check, so a
                // responsible user on an ongoing attendance sees "já foi adicionado" rather than
                // the in-progress message.
                if (data.isResponsavelAtendObservacao()) {
                    return ActionDto
                        .builder()
                        .enabled(false)
                        .hint("Seu usuário já foi adicionado como responsável")
                        .build();
                }

                if (AtendimentoConstantsKt.STATUS_ATENDIMENTO_EM_ANDAMENTO_IDS.contains(data.getStatusAtendimento().getId())) {
                    return ActionDto
                        .builder()
                        .enabled(false)
                        .hint("Não é possível tornar-se responsável de um atendimento em andamento")
                        .build();
                }

                return ActionDto
                    .builder()
                    .enabled(true)
                    .hint("Tornar-se responsável")
                    .build();
            }
        }

        return null;
    }

    /**
     * The responsible user may always continue. A supervisor or intern of this attendance may
     * continue only when a review status exists and it is neither EM_RETIFICACAO nor EM_REVISAO.
     * For example, a supervisor on an AGUARDANDO_REVISAO row may continue, but on an EM_REVISAO
     * row may not.
     */
    private boolean permiteContinuarAtendimento(final Data data) {
        return data.isResponsavelLogado() || (data.isEstagiarioOrLotacaoSupervisoraLogado()
            && data.getStatusRevisaoAtendimento() != null
            && !data.getStatusRevisaoAtendimento().equals(StatusRevisaoAtendimentoDbEnum.EM_RETIFICACAO)
            && !data.getStatusRevisaoAtendimento().equals(StatusRevisaoAtendimentoDbEnum.EM_REVISAO));
    }

    /**
     * The cutoff is DateUtils.startOfMinute(now) minus 7 days, or minus 30 with SAUDE_INDIGENA on.
     * Only dates strictly before the cutoff count as exceeded. For example, with a start-of-minute
     * of day 40 at 10:15, the cutoff is day 33 at 10:15. A date at day 33 10:14 is exceeded, while
     * one at exactly 10:15 is not.
     */
    private boolean isDataAtendimentoExcedePrazo(final Instant data) {
        Long prazo = flags.isEnabled(FlagPath.SAUDE_INDIGENA) ? SAUDE_INDIGENA_DATE_DIFF : DEFAULT_DATE_DIFF;
        // Subtracting ChronoUnit.DAYS from an Instant removes fixed 24-hour periods, with no
        // calendar or time-zone adjustment.
        return data.isBefore(DateUtils.startOfMinute(Instant.now(this.clock)).minus(prazo, ChronoUnit.DAYS));
    }

    /**
     * This is a per-row snapshot filled once by toInternalData and only read afterwards by the
     * resolvers. Some resolvers read dataAtendimento and statusAtendimentoProfissional directly as
     * fields, which is allowed because this is a nested class.
     */
    protected static class Data {
        private boolean hasEscutaInicial;
        private boolean hasAtendProf;
        private boolean hasAtendDia;
        private boolean tipoServicoVacina;
        private boolean tipoAtendimentoVacinacao;
        /**
         * This is either "escuta inicial" or "pré-atendimento", as chosen in toInternalData, and
         * it is reused verbatim inside hints.
         */
        private String escutaInicialLabel;
        /**
         * This is true when the row's responsible acesso id equals the logged-in acesso id. It
         * drives permiteContinuarAtendimento and resolveCancelarRegistro.
         */
        private boolean responsavelLogado;
        /**
         * This is true when the logged-in acesso id matches the attendance's supervisor lotação or
         * its intern estágio. It only lets the user continue together with a suitable review
         * status.
         */
        private boolean estagiarioOrLotacaoSupervisoraLogado;
        private Long acessoId;
        private Long lotacaoSupervisoraId;
        private Long estagioId;
        private Long cidadaoId;
        private StatusAtendimentoDbEnum statusAtendimento;
        private StatusRevisaoAtendimentoDbEnum statusRevisaoAtendimento;
        private StatusAtendimentoProfissionalDbEnum statusAtendimentoProfissional;
        private Long responsavelId;
        private boolean cboPodeRealizarVacinacao;
        private boolean hasAgendamento;
        /**
         * A late record is subject to the date checks in resolveAtender and
         * resolveCancelarRegistro, and it changes several hints to "registro" wording.
         */
        private boolean registroTardio;
        /**
         * Observation rows change CBO requirements, hide vaccination, and enable
         * resolveTornarResponsavelObservacao.
         */
        private boolean observacao;
        private boolean responsavelAtendObservacao;
        /**
         * This is converted from the row with DateUtils.asInstant. It must be non-null wherever a
         * deadline or future-date check reads it.
         */
        private Instant dataAtendimento;

        public boolean isHasEscutaInicial() {
            return hasEscutaInicial;
        }

        public boolean isHasAtendProf() {
            return hasAtendProf;
        }

        public boolean isHasAtendDia() {
            return hasAtendDia;
        }

        public boolean isTipoServicoVacina() {
            return tipoServicoVacina;
        }

        public boolean isTipoAtendimentoVacinacao() {
            return tipoAtendimentoVacinacao;
        }

        public String getEscutaInicialLabel() {
            return escutaInicialLabel;
        }

        public boolean isResponsavelLogado() {
            return responsavelLogado;
        }

        public boolean isEstagiarioOrLotacaoSupervisoraLogado() {
            return estagiarioOrLotacaoSupervisoraLogado;
        }

        public Long getAcessoId() {
            return acessoId;
        }

        public Long getLotacaoSupervisoraId() {
            return lotacaoSupervisoraId;
        }

        public Long getEstagioId() {
            return estagioId;
        }

        public Long getCidadaoId() {
            return cidadaoId;
        }

        public StatusAtendimentoDbEnum getStatusAtendimento() {
            return statusAtendimento;
        }

        public StatusRevisaoAtendimentoDbEnum getStatusRevisaoAtendimento() {
            return statusRevisaoAtendimento;
        }

        public StatusAtendimentoProfissionalDbEnum getStatusAtendimentoProfissional() {
            return statusAtendimentoProfissional;
        }

        public Long getResponsavelId() {
            return responsavelId;
        }

        public boolean isCboPodeRealizarVacinacao() {
            return cboPodeRealizarVacinacao;
        }

        public boolean isHasAgendamento() {
            return hasAgendamento;
        }

        public boolean isRegistroTardio() {
            return registroTardio;
        }

        public boolean isObservacao() {
            return observacao;
        }

        public boolean isResponsavelAtendObservacao() {
            return responsavelAtendObservacao;
        }

        public Instant getDataAtendimento() {
            return dataAtendimento;
        }

        public void setHasEscutaInicial(final boolean hasEscutaInicial) {
            this.hasEscutaInicial = hasEscutaInicial;
        }

        public void setHasAtendProf(final boolean hasAtendProf) {
            this.hasAtendProf = hasAtendProf;
        }

        public void setHasAtendDia(final boolean hasAtendDia) {
            this.hasAtendDia = hasAtendDia;
        }

        public void setTipoServicoVacina(final boolean tipoServicoVacina) {
            this.tipoServicoVacina = tipoServicoVacina;
        }

        public void setTipoAtendimentoVacinacao(final boolean tipoAtendimentoVacinacao) {
            this.tipoAtendimentoVacinacao = tipoAtendimentoVacinacao;
        }

        public void setEscutaInicialLabel(final String escutaInicialLabel) {
            this.escutaInicialLabel = escutaInicialLabel;
        }

        public void setResponsavelLogado(final boolean responsavelLogado) {
            this.responsavelLogado = responsavelLogado;
        }

        public void setEstagiarioOrLotacaoSupervisoraLogado(final boolean estagiarioOrLotacaoSupervisoraLogado) {
            this.estagiarioOrLotacaoSupervisoraLogado = estagiarioOrLotacaoSupervisoraLogado;
        }

        public void setAcessoId(final Long acessoId) {
            this.acessoId = acessoId;
        }

        public void setLotacaoSupervisoraId(final Long lotacaoSupervisoraId) {
            this.lotacaoSupervisoraId = lotacaoSupervisoraId;
        }

        public void setEstagioId(final Long estagioId) {
            this.estagioId = estagioId;
        }

        public void setCidadaoId(final Long cidadaoId) {
            this.cidadaoId = cidadaoId;
        }

        public void setStatusAtendimento(final StatusAtendimentoDbEnum statusAtendimento) {
            this.statusAtendimento = statusAtendimento;
        }

        public void setStatusRevisaoAtendimento(final StatusRevisaoAtendimentoDbEnum statusRevisaoAtendimento) {
            this.statusRevisaoAtendimento = statusRevisaoAtendimento;
        }

        public void setStatusAtendimentoProfissional(final StatusAtendimentoProfissionalDbEnum statusAtendimentoProfissional) {
            this.statusAtendimentoProfissional = statusAtendimentoProfissional;
        }

        public void setResponsavelId(final Long responsavelId) {
            this.responsavelId = responsavelId;
        }

        public void setCboPodeRealizarVacinacao(final boolean cboPodeRealizarVacinacao) {
            this.cboPodeRealizarVacinacao = cboPodeRealizarVacinacao;
        }

        public void setHasAgendamento(final boolean hasAgendamento) {
            this.hasAgendamento = hasAgendamento;
        }

        public void setRegistroTardio(final boolean registroTardio) {
            this.registroTardio = registroTardio;
        }

        public void setObservacao(final boolean observacao) {
            this.observacao = observacao;
        }

        public void setResponsavelAtendObservacao(final boolean responsavelAtendObservacao) {
            this.responsavelAtendObservacao = responsavelAtendObservacao;
        }

        public void setDataAtendimento(final Instant dataAtendimento) {
            this.dataAtendimento = dataAtendimento;
        }
    }

    /**
     * All collaborators arrive through this constructor. The AuthorizationValidator is the only
     * dependency created locally.
     */
    public AtendimentoActionsLoader(final TipoEstabelecimentoByUnidadeSaudeIdQuery tipoEstabelecimentoByUnidadeSaudeIdQuery, final AtendimentoActionDataQuery atendimentoActionDataQuery, final Clock clock, final Flags flags, final DignidadeMenstrualService dignidadeMenstrualService, final GovBrService govBrService, final ChamadaPainelService chamadaPainelService) {
        this.tipoEstabelecimentoByUnidadeSaudeIdQuery = tipoEstabelecimentoByUnidadeSaudeIdQuery;
        this.atendimentoActionDataQuery = atendimentoActionDataQuery;
        this.clock = clock;
        this.flags = flags;
        this.dignidadeMenstrualService = dignidadeMenstrualService;
        this.govBrService = govBrService;
        this.chamadaPainelService = chamadaPainelService;
    }
}
