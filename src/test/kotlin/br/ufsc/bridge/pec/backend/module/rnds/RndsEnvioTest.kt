/*
 * Drives two finished attendances, a vaccination and an individual consultation, through the RNDS
 * send path and checks the FHIR bundle that RndsStubServer records. Each test first calls
 * habilitarRnds for its municipality. It then gets the record to send saved: the vaccination test
 * calls VacinacaoRndsService directly, while the consultation test only finishes the attendance
 * through GraphQL. Finally it calls enviar, which loads the EnvioRnds row by the attendance uuid,
 * sends it and returns the bundle the stub stored. Assertions read the bundle by JSON Pointer, so
 * they depend on entry order and field layout.
 */
package br.ufsc.bridge.pec.backend.module.rnds

import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.Prontuario
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional.atendimentoProfissional
import br.ufsc.bridge.pec.backend.PecHttpTest
import br.ufsc.bridge.pec.backend.config.Configuracao
import br.ufsc.bridge.pec.backend.module.atendimento.model.TipoAtendimentoProfissionalEnum
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.service.ConfiguracaoCertificadoService
import br.ufsc.bridge.pec.backend.module.prontuario.service.ProntuarioService
import br.ufsc.bridge.pec.backend.module.rnds.service.RndsService
import br.ufsc.bridge.pec.backend.module.rnds.service.VacinacaoRndsService
import br.ufsc.bridge.pec.converter.CypherConverter
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import br.ufsc.bridge.pec.model.configuracao.ConfiguracaoCertificado
import br.ufsc.bridge.pec.model.configuracao.EnvioRnds
import br.ufsc.bridge.pec.model.configuracao.q4.QEnvioRnds.envioRnds
import br.ufsc.bridge.pec.model.endereco.Localidade
import br.ufsc.bridge.pec.model.enums.Sexo
import br.ufsc.bridge.pec.model.enums.StatusEnvioRndsEnum
import br.ufsc.bridge.pec.model.enums.TipoRegistroVacinacaoDbEnum
import br.ufsc.bridge.pec.model.loteimuno.Imunobiologico
import br.ufsc.bridge.pec.model.profissional.Profissional
import br.ufsc.bridge.pec.model.unidadesaude.UnidadeSaude
import br.ufsc.bridge.pec.model.vacinacao.DoseImunobiologico
import br.ufsc.bridge.pec.model.vacinacao.EstrategiaVacinacao
import br.ufsc.bridge.pec.model.vacinacao.RegistroVacinacao
import br.ufsc.bridge.pec.model.vacinacao.TipoRegistroVacinacao
import br.ufsc.bridge.pec.model.vacinacao.Vacinacao
import br.ufsc.bridge.pec.model.vacinacao.ViaAdministracaoVacina
import com.fasterxml.jackson.databind.JsonNode
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test
import org.springframework.beans.factory.annotation.Autowired
import stubserver.RndsStubServer
import stubserver.StubServers
import java.nio.file.Files
import java.nio.file.Paths
import java.time.Instant
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import java.util.UUID

/**
 * The records of a finished attendance sent to the RNDS (its stand-in, RndsStubServer): each is saved to be built when
 * it is sent, then built from the attendance and received by the RNDS.
 */
class RndsEnvioTest : PecHttpTest() {

    @Autowired
    private lateinit var configuracao: Configuracao

    @Autowired
    private lateinit var certificados: ConfiguracaoCertificadoService

    @Autowired
    private lateinit var prontuarioService: ProntuarioService

    @Autowired
    private lateinit var vacinacaoRndsService: VacinacaoRndsService

    @Autowired
    private lateinit var rndsService: RndsService

    /**
     * single() throws if StubServers holds no RndsStubServer or more than one. Its registros map
     * is keyed by the id the send leaves in idUnicoRnds, which is how enviar finds the bundle.
     */
    private val rnds = StubServers.servers.filterIsInstance<RndsStubServer>().single()

    /**
     * RNDS on for the municipality, with a PKCS12 certificate made by keytool under chaves/ (the certificate's clients
     * are made only with the internet on, which [enviar] turns off again).
     */
    private fun habilitarRnds(municipioId: Long, idSolicitante: String) {
        // The same string is the keytool -storepass and, encrypted through CypherConverter, the
        // stored senhaCertificado, so the keystore and its configuration row carry one password.
        val senha = "senha-rnds"
        // A random file name gives each call its own keystore, so two tests never overwrite each
        // other's file.
        val nome = "rnds-${UUID.randomUUID()}.p12"
        // createDirectories does nothing when chaves already exists, so repeated runs don't fail
        // here.
        Files.createDirectories(Paths.get("chaves"))
        // Uses the keytool of the running JVM's java.home rather than whatever is on PATH.
        val keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString()
        // Creates a 2048-bit RSA key pair under alias municipio in a PKCS12 store, valid for 30
        // days; inheritIO sends keytool's output to the test console.
        val processo = ProcessBuilder(keytool, "-genkeypair", "-keystore", "chaves/$nome", "-storetype", "pkcs12", "-storepass", senha,
            "-alias", "municipio", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=Municipio", "-validity", "30").inheritIO().start()
        // waitFor blocks until keytool exits, and a non-zero exit code fails the test before any
        // configuration row is written.
        assertThat(processo.waitFor()).isZero
        // The keystore is removed when the JVM ends, not when the test ends.
        Paths.get("chaves", nome).toFile().deleteOnExit()
        // The row is committed when execute returns; its validity of now plus 30 days matches
        // keytool's -validity 30.
        transaction.execute {
            dao.persist(ConfiguracaoCertificado().apply {
                localidade = dao.getReference(Localidade::class.java, municipioId); rndsHabilitado = true; nomeCertificado = nome
                this.idSolicitante = idSolicitante; senhaCertificado = CypherConverter.getInstance().convertToDatabaseColumn(senha)
                dataValidadeCertificado = Instant.now().plus(30, ChronoUnit.DAYS)
            })
        }
        configuracao.set(Configuracao.internetHabilitada, true)
        // Runs after the certificate row is committed and the internet setting is on, so it sees
        // both.
        certificados.initializeCertificados()
    }

    /** Sends the attendance's saved record of this kind, as the send routine does, and gives the bundle received. */
    private fun enviar(uuid: String): JsonNode {
        // QueryDSL fetchOne gives null when no row matches and throws when several do; the !!
        // turns a missing saved record into an immediate failure.
        val envio = transaction.execute { dao.queryFactory().selectFrom(envioRnds).where(envioRnds.coUnicoAtendProf.eq(uuid)).fetchOne() }!!
        // The record must be waiting for reprocessing before the send; any other status fails here
        // rather than inside enviarRegistroRnds.
        assertThat(envio.statusEnvio).isEqualTo(StatusEnvioRndsEnum.AGUARDANDO_REPROCESSAMENTO)
        // The finally block turns internet off even when the send throws, so the setting never
        // leaks into later tests.
        try {
            rndsService.enviarRegistroRnds(envio)
        } finally {
            configuracao.set(Configuracao.internetHabilitada, false)
        }
        // Reloads the row in a fresh transaction to see the status and idUnicoRnds the send
        // committed, not the copy loaded before it.
        val enviado = transaction.execute { dao.find(EnvioRnds::class.java, envio.id) }!!
        assertThat(enviado.statusEnvio).isEqualTo(StatusEnvioRndsEnum.ENVIADO)
        // The !! fails the test if the stub received nothing under the id stored on the record.
        return rnds.registros[enviado.idUnicoRnds]!!.bundle
    }

    @Test
    fun `a vacinação finalizada chega à RNDS com o cidadão e a dose aplicada`() {
        // The same municipality id goes to the certificate, the unit's address and
        // enviarRndsVacinacao.
        val rio = 3304557L
        habilitarRnds(rio, "sol-rio")
        val vacinador = loginProfissional()
        val uuid = UUID.randomUUID().toString()
        val cpf = novoCpf()
        val cnes = transaction.execute {
            // The unit is a managed entity, so moving its municipality to rio is written when the
            // transaction commits.
            val unidade = dao.find(UnidadeSaude::class.java, vacinador.unidadeSaudeId).also { it.endereco.municipio = dao.getReference(Localidade::class.java, rio) }
            // This CNS is the one the Immunization's performer identifier must carry.
            dao.find(Profissional::class.java, vacinador.profissionalId).cns = "700000000000310"
            val cidadao = Cidadao().apply { nome = "Cidadã Vacinada"; nomeFiltro = "cidada vacinada"; this.cpf = cpf }
            dao.persist(cidadao)
            val prontuario = dao.getReference(Prontuario::class.java, prontuarioService.loadOrCreateProntuarioByIdCidadao(cidadao.id).id)
            // Finishes a VACINACAO consultation under the test's uuid, the key enviar later uses
            // to find the saved record.
            val atendProf = dao.getReference(AtendimentoProfissional::class.java, consultaFinalizada(vacinador, prontuario.id, TipoAtendimentoProfissionalEnum.VACINACAO, uuid))
            val vacinacao = Vacinacao().apply { this.prontuario = prontuario; this.atendProf = atendProf; stComunicanteHanseniase = false }
            dao.persist(vacinacao)
            // A single application record: imunobiologico 9 must come back as the vaccine code,
            // and dataAplicacao as occurrenceDateTime.
            dao.persist(RegistroVacinacao().apply {
                this.vacinacao = vacinacao
                imunobiologico = dao.getReference(Imunobiologico::class.java, 9L)
                doseImunobiologico = dao.getReference(DoseImunobiologico::class.java, 1L)
                estrategiaVacinacao = dao.getReference(EstrategiaVacinacao::class.java, 1L)
                tipoRegistroVacinacao = dao.getReference(TipoRegistroVacinacao::class.java, TipoRegistroVacinacaoDbEnum.APLICACAO.id)
                viaAdministracao = dao.getReference(ViaAdministracaoVacina::class.java, 1L)
                dataAplicacao = LocalDate.of(2024, 5, 2)
            })
            // The transaction returns the unit's CNES, which the bundle's location must carry.
            unidade.cnes
        }

        // Saves the vaccination's record to send for this uuid and municipality; enviar then sends
        // it.
        vacinacaoRndsService.enviarRndsVacinacao(uuid, rio)
        val bundle = enviar(uuid)

        // The identifier system ends with BRRNDS- followed by the idSolicitante given to
        // habilitarRnds.
        assertThat(bundle.at("/identifier/system").asText()).endsWith("BRRNDS-sol-rio")
        // The Immunization is expected as the bundle's first entry.
        val imunizacao = bundle.at("/entry/0/resource")
        assertThat(imunizacao.at("/resourceType").asText()).isEqualTo("Immunization")
        assertThat(imunizacao.at("/patient/identifier/value").asText()).isEqualTo(cpf)
        assertThat(imunizacao.at("/vaccineCode/coding/0/code").asText()).isEqualTo("9")
        assertThat(imunizacao.at("/occurrenceDateTime").asText()).isEqualTo("2024-05-02")
        assertThat(imunizacao.at("/location/identifier/value").asText()).isEqualTo(cnes)
        assertThat(imunizacao.at("/performer/0/actor/identifier/value").asText()).isEqualTo("700000000000310")
        // The route code expected for ViaAdministracaoVacina 1.
        assertThat(imunizacao.at("/route/coding/0/code").asText()).isEqualTo("10898")
    }

    @Test
    fun `o atendimento individual finalizado chega à RNDS com o cidadão, o plano e o procedimento`() {
        val brasilia = 5300108L
        habilitarRnds(brasilia, "sol-df")
        val medico = loginProfissional()
        val cpf = novoCpf()
        val (cnes, cidadaoId) = transaction.execute {
            val unidade = dao.find(UnidadeSaude::class.java, medico.unidadeSaudeId)
            unidade.endereco.municipio = dao.getReference(Localidade::class.java, brasilia)
            // Sets up the unit through unidadeBasicaDeSaude before the professional's CNS is
            // changed.
            unidadeBasicaDeSaude(medico)
            dao.find(Profissional::class.java, medico.profissionalId).cns = "700000000000320"
            val cidadao = Cidadao().apply {
                nome = "Cidadão Atendido"; nomeFiltro = "cidadao atendido"; ativo = true; this.cpf = cpf; sexo = Sexo.MASCULINO
                dataNascimento = java.sql.Date.valueOf(LocalDate.of(1980, 1, 15))
            }
            dao.persist(cidadao)
            unidade.cnes to cidadao.id
        }!!
        // The attendance is started and saved over GraphQL under the lotação chosen here.
        selecionarAcesso(medico.cookie, medico.lotacaoId)
        val id = atendimentoIndividualIniciado(medico, cidadaoId)
        // Finishing the attendance stores the blood pressure 120/80, the plan text and the
        // finalização. The systolic value and the plan text are checked later in the bundle.
        graphqlOk(
            """mutation { salvarAtendimentoIndividual(input: {id: $id, motivo: "Febre", objetivo: {medicoes: {pressaoArterialSistolica: 120, pressaoArterialDiastolica: 80}}, plano: {texto: "Repouso e hidratação"}, finalizacao: {tipoAtendimento: CONSULTA_NO_DIA,
                procedimentosAdministrativos: [1], condutas: [ALTA_DO_EPISODIO], possuiEncaminhamentoRegulacao: false, tipoSaida: 1,
                profissionalFinalizador: 1, desfechoAtendimento: {manterCidadaoLista: false}}}) { atendimento { id } } }""",
            cookie = medico.cookie,
        )
        // The mutation answers with the atendimento id only, so the attendance's uuid is read from
        // its AtendimentoProfissional row; fetchFirst takes one row if several match.
        val uuid = transaction.execute {
            dao.queryFactory().select(atendimentoProfissional.uuid).from(atendimentoProfissional)
                .where(atendimentoProfissional.atendimento().id.eq(id)).fetchFirst()
        }!!

        // There is no explicit save call here: enviar requires an existing row, so finishing the
        // attendance is what must have saved the record.
        val bundle = enviar(uuid)

        assertThat(bundle.at("/identifier/system").asText()).endsWith("BRRNDS-sol-df")
        // associateBy keeps only the last entry of each resourceType, so a bundle with several
        // entries of one type keeps just one in this map.
        val recursos = bundle.path("entry").associateBy { it.at("/resource/resourceType").asText() }
        assertThat(recursos.keys).contains("Composition", "Encounter", "CarePlan", "Procedure")
        assertThat(recursos["Composition"]!!.at("/resource/subject/identifier/value").asText()).isEqualTo(cpf)
        assertThat(recursos["Encounter"]!!.at("/resource/serviceProvider/identifier/value").asText()).isEqualTo(cnes)
        // The participant identifier is the professional's CNS and the unit's CNES joined by a
        // hyphen.
        assertThat(recursos["Encounter"]!!.at("/resource/participant/0/individual/identifier/value").asText()).isEqualTo("700000000000320-$cnes")
        assertThat(recursos["CarePlan"]!!.at("/resource/description").asText()).isEqualTo("Repouso e hidratação")
        // single fails unless exactly one entry has code 8480-6 as its first coding, and that
        // entry must use the mm[Hg] unit.
        val sistolica = bundle.path("entry").single { it.at("/resource/code/coding/0/code").asText() == "8480-6" }
        assertThat(sistolica.at("/resource/valueQuantity/code").asText()).isEqualTo("mm[Hg]")
    }
}
