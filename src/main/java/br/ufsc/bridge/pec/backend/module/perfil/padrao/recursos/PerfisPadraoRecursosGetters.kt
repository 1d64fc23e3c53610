/*
 * Builds each standard profile's resource list by concatenating the private groups of Resources.
 * List plus keeps order and repeats, so a resource found in two groups, such as Resources.cds in
 * cdsTerritorio and cdsAtividadeColetiva, appears twice. The groups are built once, and a getter
 * that returns a group as it is hands back the same list instance on every call. Editing a group
 * changes every profile built from it.
 */
package br.ufsc.bridge.pec.backend.module.perfil.padrao.recursos

import br.ufsc.bridge.pec.backend.common.recursos.Resource
import br.ufsc.bridge.pec.backend.module.Resources

/*
 * The resources of each standard profile (PerfilPadrao), one getter a profile, as RecursosByPerfilPadrao reads them.
 * They are made of the groups below: a parent resource is listed with the children that the profile holds.
 */

private val atendimento = listOf(
    Resources.listaAtendimento, Resources.listaAtendimento.cadastrar, Resources.listaAtendimento.atendimento,
    Resources.listaAtendimento.escutaInicial, Resources.listaAtendimento.escutaInicial.registrar,
    Resources.listaAtendimento.informarCidadaoNaoAguardou, Resources.listaAtendimento.gerarDeclaracaoNaoComparecimento,
    Resources.visualizarProntuario, Resources.cuidadoCompartilhado, Resources.cuidadoCompartilhado.visualizarDiscussao,
)
/**
 * This is atendimento without atendimento itself, the non-attendance declaration and shared care;
 * mid-level, initial-listening and oral-health profiles build on it.
 */
private val escuta = listOf(
    Resources.listaAtendimento, Resources.listaAtendimento.cadastrar, Resources.listaAtendimento.escutaInicial,
    Resources.listaAtendimento.escutaInicial.registrar, Resources.listaAtendimento.informarCidadaoNaoAguardou,
    Resources.visualizarProntuario,
)
/**
 * The regular schedule; home-care profiles add agendaAD instead of, or on top of, this group.
 */
private val agenda = listOf(Resources.agenda, Resources.agenda.agendar, Resources.agenda.cancelar, Resources.agenda.informarFalta)
/**
 * The home-care parent with its list and its schedule, which the AD profiles append to their base
 * group.
 */
private val agendaAD = listOf(
    Resources.atencaoDomiciliar, Resources.atencaoDomiciliar.listaAD, Resources.atencaoDomiciliar.agendaAD,
    Resources.atencaoDomiciliar.agendaAD.agendar,
)
private val cidadao = listOf(Resources.gestaoCadastro, Resources.gestaoCadastro.cidadao, Resources.gestaoCadastro.cidadao.cadastrar)
/**
 * Territorial registration forms plus territory follow-up, used by agents, nurses and typists.
 */
private val cdsTerritorio = listOf(
    Resources.cds, Resources.cds.cadastroIndividual, Resources.cds.cadastroIndividual.cadastrar, Resources.cds.cadastroDomiciliar,
    Resources.cds.cadastroDomiciliar.cadastrar, Resources.gestaoCadastro.acompanhamentoTerritorio,
)
private val cdsAtividadeColetiva = listOf(Resources.cds, Resources.cds.fichaAtividadeColetiva, Resources.cds.fichaAtividadeColetiva.cadastrar)
private val acessos = listOf(
    Resources.profissionais, Resources.profissionais.acessos, Resources.profissionais.acessos.cadastrarAcesso,
    Resources.profissionais.acessos.cadastrarLotacao, Resources.profissionais.acessos.configurarAgenda,
    Resources.profissionais.acessos.configurarAgendaOnline, Resources.profissionais.acessos.fecharAgenda,
)
/**
 * acessos plus the all-units variant of four of its children. Only administracao uses it, while
 * the coordinator getters use plain acessos.
 */
private val acessosTodasUnidades = acessos + listOf(
    Resources.profissionais.acessos.cadastrarLotacao.todasUnidades, Resources.profissionais.acessos.configurarAgenda.todasUnidades,
    Resources.profissionais.acessos.configurarAgendaOnline.todasUnidades, Resources.profissionais.acessos.fecharAgenda.todasUnidades,
)
/**
 * Each production report comes together with its município-level child.
 */
private val relatorios = listOf(
    Resources.relatorios, Resources.relatorios.producao, Resources.relatorios.producao.atendimentoIndividual,
    Resources.relatorios.producao.atendimentoIndividual.municipio, Resources.relatorios.producao.procedimentos,
    Resources.relatorios.producao.procedimentos.municipio, Resources.relatorios.producao.vacinacao,
    Resources.relatorios.producao.vacinacao.municipio,
)
/**
 * Shared by the installer and the municipal administrator.
 */
private val administracao = listOf(Resources.cnes, Resources.perfis, Resources.unidadesSaude) + acessosTodasUnidades

/**
 * Differs from nivelSuperior only by acompanhamentos.condicoesSaude.
 */
private val medico = atendimento + agenda + cidadao + cdsAtividadeColetiva + Resources.acompanhamentos.condicoesSaude
private val nivelSuperior = atendimento + agenda + cidadao + cdsAtividadeColetiva
/**
 * Swaps atendimento for escuta and leaves out collective activity.
 */
private val nivelMedio = escuta + agenda + cidadao
/**
 * Territorial forms, citizen registration and collective activity.
 */
private val agente = cdsTerritorio + cidadao + cdsAtividadeColetiva

/**
 * Administration plus installation settings and transmission.
 */
object InstaladorRecursosGetter {
    @JvmStatic
    fun getRecursos(): List<Resource> = administracao + listOf(
        Resources.configuracaoInstalacao, Resources.configuracaoInstalacao.prescricaoDigital,
        Resources.configuracaoInstalacao.videochamada, Resources.transmissao, Resources.transmissao.configurarEnvio,
    )
}

/**
 * Administration plus the municipal settings, among them the default schedule and home-care setup.
 */
object AdministradorMunicipalRecursosGetter {
    @JvmStatic
    fun getRecursos(): List<Resource> = administracao + listOf(
        Resources.configuracaoMunicipal, Resources.configuracaoMunicipal.configurarAgendaPadrao, Resources.configurarAtencaoDomiciliar,
    )
}

object GestorEstadualRecursosGetter {
    @JvmStatic
    fun getRecursos(): List<Resource> = relatorios
}

/**
 * Reports plus follow-ups with their health-conditions child.
 */
object GestorMunicipalRecursosGetter {
    @JvmStatic
    fun getRecursos(): List<Resource> = relatorios + Resources.acompanhamentos + Resources.acompanhamentos.condicoesSaude
}

/**
 * The attendance list is added without any of its children.
 */
object CoordenadorUBSRecursosGetter {
    @JvmStatic
    fun getRecursos(): List<Resource> = acessos + agenda + cidadao + relatorios + Resources.listaAtendimento
}

/**
 * The home-care schedule replaces the regular one, and the municipal AD schedule is added.
 */
object CoordenadorADRecursosGetter {
    @JvmStatic
    fun getRecursos(): List<Resource> = acessos + agendaAD + cidadao + Resources.atencaoDomiciliar.agendaAD.agendaAdMunicipio
}

/**
 * Same as the UBS coordinator without the reports.
 */
object CoordenadorCEORecursosGetter {
    @JvmStatic
    fun getRecursos(): List<Resource> = acessos + agenda + cidadao + Resources.listaAtendimento
}

/**
 * The indigenous territory replaces the reports and the attendance list.
 */
object CoordenadorSIRecursosGetter {
    @JvmStatic
    fun getRecursos(): List<Resource> = acessos + agenda + cidadao + Resources.gestaoCadastro.acompanhamentoTerritorio.territorioIndigena
}

object MedicoRecursosGetter {
    @JvmStatic
    fun getRecursos(): List<Resource> = medico
}

object MedicoADRecursosGetter {
    @JvmStatic
    fun getRecursos(): List<Resource> = medico + agendaAD
}

/**
 * medico plus cdsTerritorio, so Resources.cds appears twice.
 */
object EnfermeiroRecursosGetter {
    @JvmStatic
    fun getRecursos(): List<Resource> = medico + cdsTerritorio
}

/**
 * Builds the same list as MedicoADRecursosGetter.
 */
object EnfermeiroADRecursosGetter {
    @JvmStatic
    fun getRecursos(): List<Resource> = medico + agendaAD
}

object CirurgiaoDentistaRecursosGetter {
    @JvmStatic
    fun getRecursos(): List<Resource> = nivelSuperior
}

/**
 * Unlike nivelSuperior, it has no collective activity.
 */
object CirurgiaoDentistaCEORecursosGetter {
    @JvmStatic
    fun getRecursos(): List<Resource> = atendimento + agenda + cidadao
}

object FarmaceuticoRecursosGetter {
    @JvmStatic
    fun getRecursos(): List<Resource> = nivelSuperior
}

object OutroProfNivelSuperiorRecursosGetter {
    @JvmStatic
    fun getRecursos(): List<Resource> = nivelSuperior
}

object OutroProfNivelSuperiorADRecursosGetter {
    @JvmStatic
    fun getRecursos(): List<Resource> = nivelSuperior + agendaAD
}

object OutroProfNivelSuperiorEmultiRecursosGetter {
    @JvmStatic
    fun getRecursos(): List<Resource> = nivelSuperior
}

object AuxTecEnfermagemRecursosGetter {
    /**
     * The vaccination record is the only atendimento child this profile gets; the AD variant below
     * does not get it.
     */
    @JvmStatic
    fun getRecursos(): List<Resource> = nivelMedio + Resources.listaAtendimento.atendimento.registrarAtendimentoVacinacao
}

object AuxTecEnfermagemADRecursosGetter {
    @JvmStatic
    fun getRecursos(): List<Resource> = nivelMedio + agendaAD
}

object OutroProfNivelMedioTecRecursosGetter {
    @JvmStatic
    fun getRecursos(): List<Resource> = nivelMedio
}

object OutroProfNivelMedioTecADRecursosGetter {
    @JvmStatic
    fun getRecursos(): List<Resource> = nivelMedio + agendaAD
}

object EscutaInicialRecursosGetter {
    @JvmStatic
    fun getRecursos(): List<Resource> = escuta
}

/**
 * Oral-health assistants and technicians, with or without CEO, all get the initial-listening
 * group.
 */
object ASBRecursosGetter {
    @JvmStatic
    fun getRecursos(): List<Resource> = escuta
}

object ASBCEORecursosGetter {
    @JvmStatic
    fun getRecursos(): List<Resource> = escuta
}

object TSBRecursosGetter {
    @JvmStatic
    fun getRecursos(): List<Resource> = escuta
}

object TSBCEORecursosGetter {
    @JvmStatic
    fun getRecursos(): List<Resource> = escuta
}

object ACSRecursosGetter {
    @JvmStatic
    fun getRecursos(): List<Resource> = agente
}

object ACSIRecursosGetter {
    /**
     * The agent group plus the indigenous territory.
     */
    @JvmStatic
    fun getRecursos(): List<Resource> = agente + Resources.gestaoCadastro.acompanhamentoTerritorio.territorioIndigena
}

object ACERecursosGetter {
    @JvmStatic
    fun getRecursos(): List<Resource> = agente
}

object TACSRecursosGetter {
    /**
     * Agent and initial-listening groups together, with no resource in common.
     */
    @JvmStatic
    fun getRecursos(): List<Resource> = agente + escuta
}

object RecepcaoRecursosGetter {
    /**
     * The attendance list with only its cadastrar child.
     */
    @JvmStatic
    fun getRecursos(): List<Resource> = agenda + cidadao + Resources.listaAtendimento + Resources.listaAtendimento.cadastrar
}

object DigitadorRecursosGetter {
    /**
     * Adds the home-attendance form, which the SI typist does not get.
     */
    @JvmStatic
    fun getRecursos(): List<Resource> = cdsTerritorio + cdsAtividadeColetiva + Resources.cds.fichaAtendimentoDomiciliar
}

object DigitadorSIRecursosGetter {
    @JvmStatic
    fun getRecursos(): List<Resource> = cdsTerritorio + cdsAtividadeColetiva
}

object CadastroSIRecursosGetter {
    /**
     * Builds the same list as EdicaoAldeadoRecursosGetter: citizen registration plus the
     * village-resident variant.
     */
    @JvmStatic
    fun getRecursos(): List<Resource> = cidadao + Resources.gestaoCadastro.cidadao.cadastrar.cadastrarCidadaoAldeado
}

object EdicaoAldeadoRecursosGetter {
    @JvmStatic
    fun getRecursos(): List<Resource> = cidadao + Resources.gestaoCadastro.cidadao.cadastrar.cadastrarCidadaoAldeado
}

object MediadorInterculturalRecursosGetter {
    @JvmStatic
    fun getRecursos(): List<Resource> = cidadao + agenda
}
