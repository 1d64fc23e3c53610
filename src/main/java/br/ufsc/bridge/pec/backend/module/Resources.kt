package br.ufsc.bridge.pec.backend.module

import br.ufsc.bridge.pec.backend.common.recursos.Resource
import br.ufsc.bridge.pec.backend.common.recursos.ResourceVisitor

/**
 * The tree of the resources (features) that a profile can grant. A resource's uri is its path in
 * this tree, e.g. "/agenda/agendar"; it is what profiles store and what the user's authorities hold.
 */
object Resources {

    @JvmField
    val acompanhamentos = Acompanhamentos(null)

    @JvmField
    val agenda = Agenda(null)

    @JvmField
    val atencaoDomiciliar = AtencaoDomiciliar(null)

    @JvmField
    val cadastrarLotesImunobiologico = Resource(null, "cadastrarLotesImunobiologico")

    @JvmField
    val cds = Cds(null)

    @JvmField
    val cnes = Resource(null, "cnes")

    @JvmField
    val configuracaoInstalacao = ConfiguracaoInstalacao(null)

    @JvmField
    val configuracaoMunicipal = ConfiguracaoMunicipal(null)

    @JvmField
    val configurarAtencaoDomiciliar = Resource(null, "configurarAtencaoDomiciliar")

    @JvmField
    val cuidadoCompartilhado = CuidadoCompartilhado(null)

    @JvmField
    val gestaoCadastro = GestaoCadastro(null)

    @JvmField
    val listaAtendimento = ListaAtendimento(null)

    @JvmField
    val perfis = Resource(null, "perfis")

    @JvmField
    val profissionais = Profissionais(null)

    @JvmField
    val relatorios = Relatorios(null)

    @JvmField
    val transmissao = Transmissao(null)

    @JvmField
    val unidadesSaude = UnidadesSaude(null)

    @JvmField
    val visualizarProntuario = VisualizarProntuario(null)

    private val roots: List<Resource> = listOf(acompanhamentos, agenda, atencaoDomiciliar, cadastrarLotesImunobiologico, cds, cnes, configuracaoInstalacao, configuracaoMunicipal, configurarAtencaoDomiciliar, cuidadoCompartilhado, gestaoCadastro, listaAtendimento, perfis, profissionais, relatorios, transmissao, unidadesSaude, visualizarProntuario)

    /**
     * Visits every resource of the tree, each parent before its children.
     */
    @JvmStatic
    fun accept(visitor: ResourceVisitor) {
        roots.forEach { it.accept(visitor) }
    }

    class Acompanhamentos(parent: Resource?) : Resource(parent, "acompanhamentos") {
        @JvmField
        val buscaAtivaVacinacao = AcompanhamentosBuscaAtivaVacinacao(this)
        @JvmField
        val condicoesSaude = AcompanhamentosCondicoesSaude(this)
    }

    class AcompanhamentosBuscaAtivaVacinacao(parent: Resource?) : Resource(parent, "buscaAtivaVacinacao") {
        @JvmField
        val todasEquipes = Resource(this, "todasEquipes")
    }

    class AcompanhamentosCondicoesSaude(parent: Resource?) : Resource(parent, "condicoesSaude") {
        @JvmField
        val equipes = Resource(this, "equipes")
        @JvmField
        val problemasCondicoes = Resource(this, "problemasCondicoes")
    }

    class Agenda(parent: Resource?) : Resource(parent, "agenda") {
        @JvmField
        val agendar = AgendaAgendar(this)
        @JvmField
        val cancelar = Resource(this, "cancelar")
        @JvmField
        val informarFalta = Resource(this, "informarFalta")
    }

    class AgendaAgendar(parent: Resource?) : Resource(parent, "agendar") {
        @JvmField
        val todasEquipes = Resource(this, "todasEquipes")
    }

    class AtencaoDomiciliar(parent: Resource?) : Resource(parent, "atencaoDomiciliar") {
        @JvmField
        val agendaAD = AtencaoDomiciliarAgendaAD(this)
        @JvmField
        val listaAD = Resource(this, "listaAD")
    }

    class AtencaoDomiciliarAgendaAD(parent: Resource?) : Resource(parent, "agendaAD") {
        @JvmField
        val agendaAdMunicipio = AtencaoDomiciliarAgendaADAgendaAdMunicipio(this)
        @JvmField
        val agendar = Resource(this, "agendar")
    }

    class AtencaoDomiciliarAgendaADAgendaAdMunicipio(parent: Resource?) : Resource(parent, "agendaAdMunicipio") {
        @JvmField
        val agendar = Resource(this, "agendar")
    }

    class Cds(parent: Resource?) : Resource(parent, "cds") {
        @JvmField
        val cadastroDomiciliar = CdsCadastroDomiciliar(this)
        @JvmField
        val cadastroIndividual = CdsCadastroIndividual(this)
        @JvmField
        val fichaAtendimentoDomiciliar = CdsFichaAtendimentoDomiciliar(this)
        @JvmField
        val fichaAtividadeColetiva = CdsFichaAtividadeColetiva(this)
        @JvmField
        val fichaConsumoAlimentar = CdsFichaConsumoAlimentar(this)
    }

    class CdsCadastroDomiciliar(parent: Resource?) : Resource(parent, "cadastroDomiciliar") {
        @JvmField
        val cadastrar = Resource(this, "cadastrar")
    }

    class CdsCadastroIndividual(parent: Resource?) : Resource(parent, "cadastroIndividual") {
        @JvmField
        val cadastrar = Resource(this, "cadastrar")
    }

    class CdsFichaAtendimentoDomiciliar(parent: Resource?) : Resource(parent, "fichaAtendimentoDomiciliar") {
        @JvmField
        val cadastrar = Resource(this, "cadastrar")
    }

    class CdsFichaAtividadeColetiva(parent: Resource?) : Resource(parent, "fichaAtividadeColetiva") {
        @JvmField
        val cadastrar = Resource(this, "cadastrar")
    }

    class CdsFichaConsumoAlimentar(parent: Resource?) : Resource(parent, "fichaConsumoAlimentar") {
        @JvmField
        val cadastrar = Resource(this, "cadastrar")
    }

    class ConfiguracaoInstalacao(parent: Resource?) : Resource(parent, "configuracaoInstalacao") {
        @JvmField
        val prescricaoDigital = Resource(this, "prescricaoDigital")
        @JvmField
        val videochamada = Resource(this, "videochamada")
    }

    class ConfiguracaoMunicipal(parent: Resource?) : Resource(parent, "configuracaoMunicipal") {
        @JvmField
        val cadastrarGruposExames = Resource(this, "cadastrarGruposExames")
        @JvmField
        val configurarAgendaPadrao = Resource(this, "configurarAgendaPadrao")
        @JvmField
        val configurarServidorConsumoRnds = Resource(this, "configurarServidorConsumoRnds")
    }

    class CuidadoCompartilhado(parent: Resource?) : Resource(parent, "cuidadoCompartilhado") {
        @JvmField
        val visualizarDiscussao = CuidadoCompartilhadoVisualizarDiscussao(this)
    }

    class CuidadoCompartilhadoVisualizarDiscussao(parent: Resource?) : Resource(parent, "visualizarDiscussao") {
        @JvmField
        val discutir = Resource(this, "discutir")
    }

    class GestaoCadastro(parent: Resource?) : Resource(parent, "gestaoCadastro") {
        @JvmField
        val acompanhamentoTerritorio = GestaoCadastroAcompanhamentoTerritorio(this)
        @JvmField
        val cidadao = GestaoCadastroCidadao(this)
        @JvmField
        val gerarAutorizacaoRetiradaAbsorventes = Resource(this, "gerarAutorizacaoRetiradaAbsorventes")
        @JvmField
        val inativacaoImoveis = Resource(this, "inativacaoImoveis")
        @JvmField
        val reterritorializacao = Resource(this, "reterritorializacao")
    }

    class GestaoCadastroAcompanhamentoTerritorio(parent: Resource?) : Resource(parent, "acompanhamentoTerritorio") {
        @JvmField
        val territorioIndigena = Resource(this, "territorioIndigena")
    }

    class GestaoCadastroCidadao(parent: Resource?) : Resource(parent, "cidadao") {
        @JvmField
        val cadastrar = GestaoCadastroCidadaoCadastrar(this)
        @JvmField
        val excluir = Resource(this, "excluir")
        @JvmField
        val inativar = Resource(this, "inativar")
    }

    class GestaoCadastroCidadaoCadastrar(parent: Resource?) : Resource(parent, "cadastrar") {
        @JvmField
        val cadastrarCidadaoAldeado = Resource(this, "cadastrarCidadaoAldeado")
        @JvmField
        val cadastroIndividualAPS = Resource(this, "cadastroIndividualAPS")
        @JvmField
        val gerenciarDocumentos = Resource(this, "gerenciarDocumentos")
    }

    class ListaAtendimento(parent: Resource?) : Resource(parent, "listaAtendimento") {
        @JvmField
        val atendimento = ListaAtendimentoAtendimento(this)
        @JvmField
        val cadastrar = Resource(this, "cadastrar")
        @JvmField
        val chamarCidadaoPainel = Resource(this, "chamarCidadaoPainel")
        @JvmField
        val escutaInicial = ListaAtendimentoEscutaInicial(this)
        @JvmField
        val gerarAutorizacaoRetiradaAbsorventes = Resource(this, "gerarAutorizacaoRetiradaAbsorventes")
        @JvmField
        val gerarDeclaracaoNaoComparecimento = Resource(this, "gerarDeclaracaoNaoComparecimento")
        @JvmField
        val informarCidadaoNaoAguardou = Resource(this, "informarCidadaoNaoAguardou")
    }

    class ListaAtendimentoAtendimento(parent: Resource?) : Resource(parent, "atendimento") {
        @JvmField
        val registrarAtendimentoVacinacao = Resource(this, "registrarAtendimentoVacinacao")
    }

    class ListaAtendimentoEscutaInicial(parent: Resource?) : Resource(parent, "escutaInicial") {
        @JvmField
        val registrar = Resource(this, "registrar")
    }

    class Profissionais(parent: Resource?) : Resource(parent, "profissionais") {
        @JvmField
        val acessos = ProfissionaisAcessos(this)
    }

    class ProfissionaisAcessos(parent: Resource?) : Resource(parent, "acessos") {
        @JvmField
        val cadastrarAcesso = Resource(this, "cadastrarAcesso")
        @JvmField
        val cadastrarLotacao = ProfissionaisAcessosCadastrarLotacao(this)
        @JvmField
        val cadastrarLotacaoIndigena = Resource(this, "cadastrarLotacaoIndigena")
        @JvmField
        val configurarAgenda = ProfissionaisAcessosConfigurarAgenda(this)
        @JvmField
        val configurarAgendaOnline = ProfissionaisAcessosConfigurarAgendaOnline(this)
        @JvmField
        val fecharAgenda = ProfissionaisAcessosFecharAgenda(this)
    }

    class ProfissionaisAcessosCadastrarLotacao(parent: Resource?) : Resource(parent, "cadastrarLotacao") {
        @JvmField
        val todasUnidades = Resource(this, "todasUnidades")
    }

    class ProfissionaisAcessosConfigurarAgenda(parent: Resource?) : Resource(parent, "configurarAgenda") {
        @JvmField
        val todasUnidades = Resource(this, "todasUnidades")
    }

    class ProfissionaisAcessosConfigurarAgendaOnline(parent: Resource?) : Resource(parent, "configurarAgendaOnline") {
        @JvmField
        val todasUnidades = Resource(this, "todasUnidades")
    }

    class ProfissionaisAcessosFecharAgenda(parent: Resource?) : Resource(parent, "fecharAgenda") {
        @JvmField
        val todasUnidades = Resource(this, "todasUnidades")
    }

    class Relatorios(parent: Resource?) : Resource(parent, "relatorios") {
        @JvmField
        val gerenciais = RelatoriosGerenciais(this)
        @JvmField
        val producao = RelatoriosProducao(this)
    }

    class RelatoriosGerenciais(parent: Resource?) : Resource(parent, "gerenciais") {
        @JvmField
        val absenteismo = Resource(this, "absenteismo")
        @JvmField
        val cadastroIndividual = RelatoriosGerenciaisCadastroIndividual(this)
    }

    class RelatoriosGerenciaisCadastroIndividual(parent: Resource?) : Resource(parent, "cadastroIndividual") {
        @JvmField
        val cbo = Resource(this, "cbo")
        @JvmField
        val municipio = Resource(this, "municipio")
        @JvmField
        val todasEquipes = Resource(this, "todasEquipes")
        @JvmField
        val todosProfissionais = RelatoriosGerenciaisCadastroIndividualTodosProfissionais(this)
        @JvmField
        val unidadeSaude = Resource(this, "unidadeSaude")
    }

    class RelatoriosGerenciaisCadastroIndividualTodosProfissionais(parent: Resource?) : Resource(parent, "todosProfissionais") {
        @JvmField
        val categoriaProfissional = Resource(this, "categoriaProfissional")
    }

    class RelatoriosProducao(parent: Resource?) : Resource(parent, "producao") {
        @JvmField
        val atendimentoDomiciliar = RelatoriosProducaoAtendimentoDomiciliar(this)
        @JvmField
        val atendimentoIndividual = RelatoriosProducaoAtendimentoIndividual(this)
        @JvmField
        val atendimentoOdontologicoIndividual = RelatoriosProducaoAtendimentoOdontologicoIndividual(this)
        @JvmField
        val atividadeColetiva = RelatoriosProducaoAtividadeColetiva(this)
        @JvmField
        val procedimentos = RelatoriosProducaoProcedimentos(this)
        @JvmField
        val vacinacao = RelatoriosProducaoVacinacao(this)
        @JvmField
        val visitaDomiciliar = RelatoriosProducaoVisitaDomiciliar(this)
    }

    class RelatoriosProducaoAtendimentoDomiciliar(parent: Resource?) : Resource(parent, "atendimentoDomiciliar") {
        @JvmField
        val municipio = Resource(this, "municipio")
        @JvmField
        val todasEquipes = Resource(this, "todasEquipes")
        @JvmField
        val todosProfissionais = RelatoriosProducaoAtendimentoDomiciliarTodosProfissionais(this)
        @JvmField
        val unidadeSaude = Resource(this, "unidadeSaude")
    }

    class RelatoriosProducaoAtendimentoDomiciliarTodosProfissionais(parent: Resource?) : Resource(parent, "todosProfissionais") {
        @JvmField
        val categoriaProfissional = Resource(this, "categoriaProfissional")
    }

    class RelatoriosProducaoAtendimentoIndividual(parent: Resource?) : Resource(parent, "atendimentoIndividual") {
        @JvmField
        val municipio = Resource(this, "municipio")
        @JvmField
        val todasEquipes = Resource(this, "todasEquipes")
        @JvmField
        val todosProfissionais = RelatoriosProducaoAtendimentoIndividualTodosProfissionais(this)
        @JvmField
        val unidadeSaude = Resource(this, "unidadeSaude")
    }

    class RelatoriosProducaoAtendimentoIndividualTodosProfissionais(parent: Resource?) : Resource(parent, "todosProfissionais") {
        @JvmField
        val categoriaProfissional = Resource(this, "categoriaProfissional")
    }

    class RelatoriosProducaoAtendimentoOdontologicoIndividual(parent: Resource?) : Resource(parent, "atendimentoOdontologicoIndividual") {
        @JvmField
        val municipio = Resource(this, "municipio")
        @JvmField
        val todasEquipes = Resource(this, "todasEquipes")
        @JvmField
        val todosProfissionais = RelatoriosProducaoAtendimentoOdontologicoIndividualTodosProfissionais(this)
        @JvmField
        val unidadeSaude = Resource(this, "unidadeSaude")
    }

    class RelatoriosProducaoAtendimentoOdontologicoIndividualTodosProfissionais(parent: Resource?) : Resource(parent, "todosProfissionais") {
        @JvmField
        val categoriaProfissional = Resource(this, "categoriaProfissional")
    }

    class RelatoriosProducaoAtividadeColetiva(parent: Resource?) : Resource(parent, "atividadeColetiva") {
        @JvmField
        val municipio = Resource(this, "municipio")
        @JvmField
        val todasEquipes = Resource(this, "todasEquipes")
        @JvmField
        val todosProfissionais = RelatoriosProducaoAtividadeColetivaTodosProfissionais(this)
        @JvmField
        val unidadeSaude = Resource(this, "unidadeSaude")
    }

    class RelatoriosProducaoAtividadeColetivaTodosProfissionais(parent: Resource?) : Resource(parent, "todosProfissionais") {
        @JvmField
        val categoriaProfissional = Resource(this, "categoriaProfissional")
    }

    class RelatoriosProducaoProcedimentos(parent: Resource?) : Resource(parent, "procedimentos") {
        @JvmField
        val municipio = Resource(this, "municipio")
        @JvmField
        val todasEquipes = Resource(this, "todasEquipes")
        @JvmField
        val todosProfissionais = RelatoriosProducaoProcedimentosTodosProfissionais(this)
        @JvmField
        val unidadeSaude = Resource(this, "unidadeSaude")
    }

    class RelatoriosProducaoProcedimentosTodosProfissionais(parent: Resource?) : Resource(parent, "todosProfissionais") {
        @JvmField
        val categoriaProfissional = Resource(this, "categoriaProfissional")
    }

    class RelatoriosProducaoVacinacao(parent: Resource?) : Resource(parent, "vacinacao") {
        @JvmField
        val municipio = Resource(this, "municipio")
        @JvmField
        val todasEquipes = Resource(this, "todasEquipes")
        @JvmField
        val todosProfissionais = RelatoriosProducaoVacinacaoTodosProfissionais(this)
        @JvmField
        val unidadeSaude = Resource(this, "unidadeSaude")
    }

    class RelatoriosProducaoVacinacaoTodosProfissionais(parent: Resource?) : Resource(parent, "todosProfissionais") {
        @JvmField
        val categoriaProfissional = Resource(this, "categoriaProfissional")
    }

    class RelatoriosProducaoVisitaDomiciliar(parent: Resource?) : Resource(parent, "visitaDomiciliar") {
        @JvmField
        val municipio = Resource(this, "municipio")
        @JvmField
        val todasEquipes = Resource(this, "todasEquipes")
        @JvmField
        val todosProfissionais = RelatoriosProducaoVisitaDomiciliarTodosProfissionais(this)
        @JvmField
        val unidadeSaude = Resource(this, "unidadeSaude")
    }

    class RelatoriosProducaoVisitaDomiciliarTodosProfissionais(parent: Resource?) : Resource(parent, "todosProfissionais") {
        @JvmField
        val categoriaProfissional = Resource(this, "categoriaProfissional")
    }

    class Transmissao(parent: Resource?) : Resource(parent, "transmissao") {
        @JvmField
        val configurarEnvio = Resource(this, "configurarEnvio")
    }

    class UnidadesSaude(parent: Resource?) : Resource(parent, "unidadesSaude") {
        @JvmField
        val conexaoHorus = UnidadesSaudeConexaoHorus(this)
    }

    class UnidadesSaudeConexaoHorus(parent: Resource?) : Resource(parent, "conexaoHorus") {
        @JvmField
        val todasUnidades = Resource(this, "todasUnidades")
    }

    class VisualizarProntuario(parent: Resource?) : Resource(parent, "visualizarProntuario") {
    }

}
