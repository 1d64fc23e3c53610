/*
 * Creates or updates a citizen record from a form input and runs the side effects that depend on
 * the saved state. For an existing id, execute locks the row, reloads it and keeps the previous
 * CPF and CNS. It then copies identity, nationality, death, contact, address and complementary
 * data onto the entity through the bind helpers. save flushes the entity and refreshes its group
 * row, and only then are family units reprocessed and indigenous data stored. A death flag finally
 * cancels future appointments and sends notification e-mails.
 */
package br.ufsc.bridge.pec.backend.module.cidadao.command;

import static br.gov.bradebex.esus.model.res.q4.QCidadaoGrupo.cidadaoGrupo;
import static br.ufsc.bridge.pec.backend.common.util.ConverterStringUtils.capitalize;
import static br.ufsc.bridge.pec.backend.common.util.ConverterStringUtils.titleCase;
import static br.ufsc.bridge.pec.backend.common.util.DateUtils.asDate;
import static br.ufsc.bridge.pec.model.saudeindigena.q4.QRlAldeiaLocalidade.rlAldeiaLocalidade;
import static java.lang.Boolean.TRUE;
import static org.apache.commons.lang3.BooleanUtils.isTrue;

import br.gov.bradebex.esus.model.res.CidadaoGrupo;
import br.ufsc.bridge.agendamento.api.envio.model.enums.JustificativaCancelamentoOption;
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal;
import br.ufsc.bridge.pec.backend.common.PessimisticWriteLocker;
import br.ufsc.bridge.pec.backend.common.util.DateUtils;
import br.ufsc.bridge.pec.backend.integration.CidadaoNucleoFamiliarServiceEsusIntegrationService;
import br.ufsc.bridge.pec.backend.integration.ProcessamentoNucleoFamiliarEsusIntegrationService;
import br.ufsc.bridge.pec.backend.integration.model.AgendamentoFuturoDto;
import br.ufsc.bridge.pec.backend.integration.model.territorio.ProcessNucleoFamiliarByCidadaoInput;
import br.ufsc.bridge.pec.backend.integration.model.territorio.converter.TerritorioConverter;
import br.ufsc.bridge.pec.backend.module.agenda.service.AgendaEmailService;
import br.ufsc.bridge.pec.backend.module.cidadao.model.CidadaoAldeadoInput;
import br.ufsc.bridge.pec.backend.module.cidadao.model.CidadaoInputDto;
import br.ufsc.bridge.pec.backend.module.endereco.model.EnderecoIndigenaInput;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.cbo.Cbo;
import br.ufsc.bridge.pec.model.cidadao.Cidadao;
import br.ufsc.bridge.pec.model.cidadao.Escolaridade;
import br.ufsc.bridge.pec.model.cidadao.EstadoCivil;
import br.ufsc.bridge.pec.model.common.Etnia;
import br.ufsc.bridge.pec.model.common.Nacionalidade;
import br.ufsc.bridge.pec.model.common.RacaCor;
import br.ufsc.bridge.pec.model.endereco.Endereco;
import br.ufsc.bridge.pec.model.endereco.Localidade;
import br.ufsc.bridge.pec.model.endereco.Pais;
import br.ufsc.bridge.pec.model.endereco.TipoEndereco;
import br.ufsc.bridge.pec.model.endereco.TipoLogradouro;
import br.ufsc.bridge.pec.model.endereco.UF;
import br.ufsc.bridge.pec.model.enums.TipoEnderecoEnum;
import br.ufsc.bridge.pec.model.enums.TipoLocalNascimentoEnum;
import br.ufsc.bridge.pec.model.saudeindigena.Aldeia;
import br.ufsc.bridge.pec.model.saudeindigena.Dsei;
import br.ufsc.bridge.pec.model.saudeindigena.PoloBase;

import com.querydsl.jpa.impl.JPAQuery;

import java.time.LocalDate;
import java.util.Date;
import java.util.Set;
import java.util.UUID;

import lombok.RequiredArgsConstructor;

import org.apache.commons.collections4.comparators.NullComparator;
import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * Spring component whose collaborators arrive through the Lombok-generated constructor; every save
 * path writes through the shared DAO, so all of it works on one persistence context.
 */
@RequiredArgsConstructor
@Component
public class CidadaoSave {

    /**
     * Key of Brazil in the Pais table, used both to pin the birth country of Brazilians and to
     * tell a domestic residence from a foreign one.
     */
    public static final long CO_PAIS_BRASIL = 31L;
    private final DAO dao;
    private final CidadaoAldeadoSave aldeadoSave;
    private final PeriodoAusenciaSave periodoAusenciaSave;
    private final ProcessamentoNucleoFamiliarEsusIntegrationService processamentoNucleoFamiliarEsusIntegrationService;
    /**
     * Row lock taken before an existing citizen is read, so concurrent saves of the same citizen
     * are serialised.
     */
    private final PessimisticWriteLocker writeLocker;
    private final AgendamentosFuturosCidadaoCancelar agendamentosFuturosCidadaoCancelar;
    private final AgendaEmailService agendaEmailService;
    private final CidadaoNucleoFamiliarServiceEsusIntegrationService cidadaoNucleoFamiliarService;

    /**
     * Returns the persisted citizen; when input has no id, the generated id is also written back
     * into input so the caller can read it there.
     */
    public Cidadao execute(final CidadaoInputDto input, UserPrincipal userPrincipal) {
        Cidadao cidadao;

        // Empty strings stand for a new citizen, so the family-unit conversion receives no
        // previous CPF or CNS to compare against.
        String oldCpf = "";
        String oldCns = "";

        if (input.getId() != null) {
            // lock cidadão for write
            this.writeLocker
                    .useLockCidadao(input.getId());

            // find cidadão
            cidadao = dao.safeFind(Cidadao.class, input.getId());

            // Refresh no contexto
            dao.refresh(cidadao);

            // Variavel para gerar sincronizacao com o territorio
            oldCpf = cidadao.getCpf();
            // These values are captured before the input overwrites them, because updateFamilias
            // needs both the old and the new documents.
            oldCns = cidadao.getCns();

        } else {

            // Both active flags start true for a new record; an existing record keeps whatever it
            // had.
            cidadao = new Cidadao();
            cidadao.setAtivo(true);
            cidadao.setAtivoParaExibicao(true);

            // Ao inserir nunca será Unificado, StCadsus, ou DadosObito
            cidadao.setUnificado(false);
            cidadao.setStRegistroCadsus(false);
            cidadao.setDadosObitoCadsus(false);
        }

        // Cidadão sem "uuid" recebe um novo
        if (StringUtils.isBlank(cidadao.getUuid())) {
            cidadao.setUuid(UUID.randomUUID().toString());
        }

        // Computed from the entity id, which is still null for a new citizen, so the check is only
        // meaningful for records that already exist.
        boolean existeNucleoFamiliar = !cidadaoNucleoFamiliarService
                .getCidadaoNucleoFamiliarByCidadaoId(cidadao.getId()).isEmpty();
        //Campo para habilitar ou nao o cpf do cidadao no registro familia
        if (cidadao.getId() != null && existeNucleoFamiliar && StringUtils.isNotBlank(input.getCpf())
                && !isTrue(cidadao.getTerritorioUtilizaCpf())) {
            // Only an existing citizen that belongs to a family unit and now supplies a CPF gets
            // the flag turned on; a flag that is already true is left alone.
            cidadao.setTerritorioUtilizaCpf(true);
        }
        // The reverse case: a blank CPF turns the flag off for a citizen in a family unit, so the
        // territory side never points at a CPF the record no longer holds.
        if (existeNucleoFamiliar && StringUtils.isBlank(input.getCpf())
                && isTrue(cidadao.getTerritorioUtilizaCpf())) {
            cidadao.setTerritorioUtilizaCpf(false);
        }

        // CPF is always replaced, even with a blank value, while CNS below is replaced only when a
        // non-blank one is sent, so an existing CNS survives an empty field.
        cidadao.setCpf(input.getCpf());
        if (StringUtils.isNotBlank(input.getCns())) {
            cidadao.setCns(input.getCns());
        }

        // Upper-casing comes before whitespace normalisation, so "  maria   da silva " becomes
        // "MARIA DA SILVA".
        cidadao.setNome(StringUtils.normalizeSpace(StringUtils.upperCase(input.getNome())));

        // A blank social name is stored as null instead of an empty string.
        cidadao.setNomeSocial(StringUtils.isNotBlank(input.getNomeSocial()) ?
                StringUtils.normalizeSpace(StringUtils.upperCase(input.getNomeSocial()))
                : null);

        cidadao.setDataNascimento(asDate(input.getDataNascimento()));

        cidadao.setSexo(input.getSexo());

        bindRacaCorEtnia(cidadao, input);

        // When the mother's name is declared unknown, any typed name is discarded, and the flag is
        // stored as a plain boolean, with null read as false.
        if (BooleanUtils.isTrue(input.getDesconheceNomeMae())) {
            cidadao.setNomeMae(null);
        } else {
            cidadao.setNomeMae(StringUtils.normalizeSpace(titleCase(input.getNomeMae())));
        }
        cidadao.setDesconheceNomeMae(BooleanUtils.isTrue(input.getDesconheceNomeMae()));

        if (BooleanUtils.isTrue(input.getDesconheceNomePai())) {
            cidadao.setNomePai(null);
        } else {
            cidadao.setNomePai(StringUtils.normalizeSpace(titleCase(input.getNomePai())));
        }
        cidadao.setDesconheceNomePai(BooleanUtils.isTrue(input.getDesconheceNomePai()));

        // Nacionalidade
        bindDadosNacionalidade(cidadao, input);

        // Dados Obito Cidadao
        bindDadosObito(cidadao, input);

        // Formas de Contato
        bindContatos(cidadao, input);

        // Endereço
        bindEndereco(cidadao, input);

        // Informacoes complementares
        bindInformacoesComplementares(cidadao, input);

        // The stored flag is the inverse of the input: null or false in the form means sharing
        // stays enabled.
        cidadao.setStCompartilhaProntuario(BooleanUtils.isNotTrue(input.getDesativarCompartilhamentoProntuario()));

        // Cadastro atualizado agora
        cidadao.setDataAtualizado(asDate(LocalDate.now()));
        // Gravar cidadão no banco
        save(cidadao);

        // Built after save, so the converter sees the flushed entity together with the CPF and CNS
        // it held before this call.
        ProcessNucleoFamiliarByCidadaoInput processNucleoFamiliarByCidadaoInput =
                TerritorioConverter.convertToProcessNucleoFamiliarByCidadaoInput(cidadao, oldCpf, oldCns);
        updateFamilias(processNucleoFamiliarByCidadaoInput);

        // Indigenous data is written only when the citizen is flagged as living in a village and
        // the matching sub-input is present; both calls use the id that save has produced.
        if (BooleanUtils.isTrue(input.getIsCidadaoAldeado()) &&
                input.getCidadaoAldeadoInput() != null) {
            CidadaoAldeadoInput cidadaoAldeadoInput = input.getCidadaoAldeadoInput();
            // The traditional name is set on the entity after the flush in save.
            cidadao.setNomeTradicional(cidadaoAldeadoInput.getNomeTradicional());

            //Municipio da aldeia e setado apenas quando o tipoLocalNascimento e ALDEIA
            //e a aldeia de nascimento nao for null
            saveMunicipioNascimentoAldeia(input.getTipoLocalNascimento(), cidadaoAldeadoInput.getAldeiaNascimento(), cidadao);

            //Salva ou atualiza dados do cidadao aldeado
            aldeadoSave.execute(cidadaoAldeadoInput, cidadao.getId());

            //Salva periodo ausencia associado
            periodoAusenciaSave.execute(cidadaoAldeadoInput, cidadao.getId());
        }

        if (input.getId() == null) {
            // Copies the generated id back so callers holding only the input can find the new
            // record.
            input.setId(cidadao.getId());
        }

        // Uses the entity flag just set from the form, so saving a deceased citizen again repeats
        // the cancellation with the stored death date as the cutoff.
        if (TRUE.equals(cidadao.getFaleceu())) {
            // The justification marks the cancellations as automatic on death; the returned set
            // holds the cancelled appointments used for the e-mails.
            Set<AgendamentoFuturoDto> agendamentosFuturos = agendamentosFuturosCidadaoCancelar.execute(
                    userPrincipal.getAcesso().getId(),
                    userPrincipal.getUsuario().getId(),
                    cidadao.getId(),
                    DateUtils.asLocalDate(cidadao.getDataObito()),
                    JustificativaCancelamentoOption.JUSTIFICATIVA_AUTOMATICA_OBITO);

            // One e-mail is sent per cancelled appointment, passing its main and participant
            // appointment ids along with the acting user.
            agendamentosFuturos.forEach(
                    agendamentoFuturo -> agendaEmailService.enviarEmailAgendamentoCancelado(
                            agendamentoFuturo.getAgendamentoPrincipalId(),
                            agendamentoFuturo.getAgendamentoParticipanteId(),
                            userPrincipal, true, true));
        }
        return cidadao;
    }

    /**
     * Resolves the municipality of the birth village through the village-locality relation and
     * stores it as the birth locality.
     */
    private void saveMunicipioNascimentoAldeia(final TipoLocalNascimentoEnum tipoLocalNascimento, final Long aldeiaNascimento, Cidadao cidadao) {
        // Both a village birth type and a village id are required; otherwise the birth locality
        // set earlier is kept.
        if (TipoLocalNascimentoEnum.ALDEIA.equals(tipoLocalNascimento) && aldeiaNascimento != null) {
            // fetchFirst takes a single matching row, so a village linked to several
            // municipalities yields just one of them.
            Long municipioAldeia = dao.queryFactory()
                    .select(rlAldeiaLocalidade.municipio().id)
                    .from(rlAldeiaLocalidade)
                    .where(rlAldeiaLocalidade.aldeia().id.eq(aldeiaNascimento))
                    .fetchFirst();
            // A village with no related municipality leaves the current birth locality untouched
            // instead of clearing it.
            if (municipioAldeia != null) {
                cidadao.setLocalidadeNascimento(dao.getReference(Localidade.class, municipioAldeia));
            }
        }
    }

    /**
     * Race/colour is sent as an object and looked up by its id, while ethnicity is already an id;
     * a missing value clears the field in either case.
     */
    private void bindRacaCorEtnia(Cidadao cidadao, CidadaoInputDto input) {
        cidadao.setRacaCor(input.getRacaCor() != null ?
                dao.getReference(RacaCor.class, input.getRacaCor().getId())
                : null);
        cidadao.setEtnia(input.getEtnia() != null ?
                dao.getReference(Etnia.class, input.getEtnia())
                : null);
    }

    /**
     * Fills a street-type address; bindEndereco calls it only for LOGRADOURO with a non-null
     * address block, and clearAddress has already wiped the previous values.
     */
    private void setEndereco(Cidadao cidadao, CidadaoInputDto input) {

        // A citizen with no address yet gets an empty Endereco, so the setters below always have a
        // target.
        if (cidadao.getEndereco() == null) {
            cidadao.setEndereco(new Endereco());
        }

        // A residence country that is present and is not Brazil counts as foreign. Only the
        // foreign city and country are stored then, and the street fields stay as clearAddress
        // left them.
        if (input.getPaisResidencia() != null && !input.getPaisResidencia()
                .equals(CO_PAIS_BRASIL)) {
            cidadao.setLocalidadeExterior(titleCase(input.getMunicipioResidenciaExterior()));
            cidadao.setPaisExterior(dao.getReference(Pais.class, input.getPaisResidencia()));
        } else {

            // In the domestic branch, the family number is kept only for citizens living in a
            // village; everyone else keeps the null set by clearAddress.
            if (TRUE.equals(input.getIsCidadaoAldeado())) {
                cidadao.setNumeroFamilia(input.getNumeroFamilia());
            }
            // A null residence country takes this branch too, so the form is treated as a
            // Brazilian address and any foreign data is removed.
            cidadao.setPaisExterior(null);
            cidadao.setLocalidadeExterior(null);

            cidadao.getEndereco()
                    .setCep(input.getEndereco().getCep());
            cidadao.getEndereco()
                    .setComplemento(titleCase(input.getEndereco().getComplemento()));
            cidadao.getEndereco()
                    .setLogradouro(titleCase(input.getEndereco().getLogradouro()));

            if (input.getEndereco().getMunicipio() != null) {
                cidadao.getEndereco()
                        .setMunicipio(dao.getReference(Localidade.class, input.getEndereco().getMunicipio()));
            } else {
                cidadao.getEndereco()
                        .setMunicipio(null);
            }

            cidadao.getEndereco()
                    .setBairro(titleCase(input.getEndereco().getBairro()));
            // Search key for the neighbourhood: trimmed to null, accents stripped, then
            // lower-cased, so " São João " becomes "sao joao" and a blank value becomes null.
            cidadao.getEndereco()
                    .setBairroFiltro(StringUtils.lowerCase(StringUtils.stripAccents(StringUtils.stripToNull(input.getEndereco().getBairro()))));

            cidadao.getEndereco()
                    .setNumero(input.getEndereco().getNumero());

            cidadao.getEndereco()
                    .setPontoReferencia(capitalize(input.getEndereco().getPontoReferencia()));

            cidadao.getEndereco()
                    .setSemNumero(input.getEndereco().getSemNumero());

            if (input.getEndereco().getTipoLogradouro() != null) {
                cidadao.getEndereco().setTipoLogradouro(dao.getReference(TipoLogradouro.class, input.getEndereco().getTipoLogradouro()));
            } else {
                cidadao.getEndereco().setTipoLogradouro(null);
            }

            if (input.getEndereco().getUf() != null) {
                cidadao.getEndereco().setUf(dao.getReference(UF.class, input.getEndereco().getUf()));
            } else {
                cidadao.getEndereco().setUf(null);
            }
        }
        // The address-type enum is non-null here because bindEndereco checked it; only its id
        // decides whether a reference is stored.
        if (input.getTipoEndereco().getId() != null) {
            cidadao.setTipoEndereco(dao.getReference(TipoEndereco.class, input.getTipoEndereco().getId()));
        } else {
            cidadao.setTipoEndereco(null);
        }

        // Area, micro-area and the out-of-area flag are written for foreign and domestic
        // residences alike; a null out-of-area input is stored as false.
        cidadao.setArea(input.getArea());
        cidadao.setMicroArea(input.getMicroArea());
        cidadao.setStatusForaArea(BooleanUtils.isTrue(input.getStatusForaArea()));
    }

    /**
     * Fills a village-based address; foreign residence is always cleared because an indigenous
     * address is domestic.
     */
    private void setEnderecoIndigena(Cidadao cidadao, CidadaoInputDto input) {
        cidadao.setPaisExterior(null);
        cidadao.setLocalidadeExterior(null);
        EnderecoIndigenaInput inputIndigena = input.getEnderecoIndigenaInput();

        Long aldeiaResidenciaId = inputIndigena.getAldeiaResidenciaId();
        Long dseiResidenciaId = inputIndigena.getDseiResidenciaId();
        Long poloBaseResidenciaId = inputIndigena.getPoloBaseResidenciaId();

        // Endereco indigena:
        cidadao.setNumeroFamilia(input.getNumeroFamilia());
        // The enum is known to be an indigenous type here, so its id is turned into a reference
        // without a null check.
        cidadao.setTipoEndereco(dao.getReference(TipoEndereco.class, input.getTipoEndereco().getId()));
        // Village, DSEI and base-pole ids are stored as lazy references, written straight from the
        // input without null checks.
        cidadao.getEnderecoIndigena().setAldeiaResidencia(dao.getReference(Aldeia.class, aldeiaResidenciaId));
        cidadao.getEnderecoIndigena().setDseiResidencia(dao.getReference(Dsei.class, dseiResidenciaId));
        cidadao.getEnderecoIndigena().setPoloBaseResidencia(dao.getReference(PoloBase.class, poloBaseResidenciaId));

        // The number, municipality and UF go into the same Endereco used by street addresses, so
        // this path writes into the citizen's existing Endereco.
        cidadao.getEndereco().setNumero(inputIndigena.getNumero());

        if (inputIndigena.getMunicipioId() != null) {
            cidadao.getEndereco().setMunicipio(dao.getReference(Localidade.class, inputIndigena.getMunicipioId()));
        } else {
            cidadao.getEndereco().setMunicipio(null);
        }

        if (inputIndigena.getUfId() != null) {
            cidadao.getEndereco().setUf(dao.getReference(UF.class, inputIndigena.getUfId()));
        } else {
            cidadao.getEndereco().setUf(null);
        }
    }

    /**
     * A null death flag counts as not deceased. The date and document are still copied when
     * present, so they can be stored while the flag is false.
     */
    private void bindDadosObito(final Cidadao cidadao, final CidadaoInputDto input) {
        cidadao.setFaleceu(BooleanUtils.isTrue(input.getCidadaoFaleceu()));

        cidadao.setDataObito(input.getDataObito() != null ?
                DateUtils.asDate(input.getDataObito())
                : null);
        // A blank death document number is stored as null.
        cidadao.setNumeroDocumentoObito(StringUtils.isNotBlank(input.getNumeroDocumentoObito()) ?
                input.getNumeroDocumentoObito()
                : null);
    }

    /**
     * The nationality reference is always set first; the switch then clears or fills the birth and
     * naturalisation fields according to the nationality value.
     */
    private void bindDadosNacionalidade(final Cidadao cidadao, final CidadaoInputDto input) {

        cidadao.setNacionalidade(dao.getReference(Nacionalidade.class, input.getNacionalidade().getId()));

        switch (input.getNacionalidade()) {
            case NATURALIZADA:
                bindNacionalidadeNaturalizado(cidadao, input);
                break;

            case ESTRANGEIRA:
                bindNacionalidadeEstrangeira(cidadao, input);
                break;

            // Brazilian nationality, and any value not listed above, takes this path.
            default:
                bindNacionalidadeBrasileira(cidadao, input);
        }
    }

    /**
     * A naturalised citizen has no birth country or municipality stored and no entry date into
     * Brazil.
     */
    private void bindNacionalidadeNaturalizado(final Cidadao cidadao, final CidadaoInputDto input) {
        cidadao.setPaisNascimento(null);

        // A blank ordinance number or a null naturalisation date keeps the previously stored value
        // instead of clearing it.
        cidadao.setPortariaNaturalizacao(StringUtils.isNotBlank(input.getPortariaNaturalizacao()) ?
                input.getPortariaNaturalizacao()
                : cidadao.getPortariaNaturalizacao());

        cidadao.setDataNaturalizacao(input.getDataNaturalizacao() != null ?
                asDate(input.getDataNaturalizacao())
                : cidadao.getDataNaturalizacao());

        cidadao.setDataEntradaBrasil(null);

        cidadao.setLocalidadeNascimento(null);
    }

    private void bindNacionalidadeEstrangeira(final Cidadao cidadao, final CidadaoInputDto input) {
        // A foreigner without a birth country sent has that field cleared, while the
        // naturalisation fields and the birth municipality are always removed.
        cidadao.setPaisNascimento(input.getPaisNascimento() != null ?
                dao.getReference(Pais.class, input.getPaisNascimento())
                : null);
        cidadao.setPortariaNaturalizacao(null);
        cidadao.setDataNaturalizacao(null);
        cidadao.setLocalidadeNascimento(null);

        // The entry date becomes that day at 12:00 before conversion; a null input keeps the
        // previously stored entry date.
        cidadao.setDataEntradaBrasil(input.getDataEntradaPais() != null ?
                DateUtils.asDate(input.getDataEntradaPais().atTime(12, 0))
                : cidadao.getDataEntradaBrasil());
    }

    private void bindNacionalidadeBrasileira(final Cidadao cidadao, final CidadaoInputDto input) {
        // Brazilians always get Brazil as birth country, whatever the form sends, and the birth
        // municipality follows the input, null clearing it.
        cidadao.setPaisNascimento(dao.getReference(Pais.class, CO_PAIS_BRASIL));
        cidadao.setLocalidadeNascimento(input.getMunicipioNascimento() != null ?
                dao.getReference(Localidade.class, input.getMunicipioNascimento())
                : null);
        cidadao.setPortariaNaturalizacao(null);
        cidadao.setDataNaturalizacao(null);
        cidadao.setDataEntradaBrasil(null);
    }

    /**
     * Blank NIS is stored as null, and each null lookup id clears its reference instead of keeping
     * the old one.
     */
    private void bindInformacoesComplementares(Cidadao cidadao, CidadaoInputDto input) {
        cidadao.setNisPisPasep(StringUtils.isNotBlank(input.getNisPisPasep()) ? input.getNisPisPasep() : null);

        Long estadoCivil = input.getEstadoCivil();
        cidadao.setEstadoCivil((estadoCivil == null) ? null : dao.getReference(EstadoCivil.class, estadoCivil));

        cidadao.setTipoSanguineo(input.getTipoSanguineo());

        Long ocupacao = input.getOcupacao();
        cidadao.setOcupacao((ocupacao == null) ? null : dao.getReference(Cbo.class, ocupacao));

        Long escolaridade = input.getEscolaridade();
        cidadao.setEscolaridade((escolaridade == null) ? null : dao.getReference(Escolaridade.class, escolaridade));

        // The wish-to-inform flag is stored as sent, null included, but the orientation value
        // survives only when the flag is true; false or null erases it.
        cidadao.setDesejaInformarOrientacaoSexual(input.getDesejaInformarOrientacaoSexual());
        if (BooleanUtils.isTrue(input.getDesejaInformarOrientacaoSexual())) {
            cidadao.setOrientacaoSexualDbEnum(input.getOrientacaoSexualDbEnum());
        } else {
            cidadao.setOrientacaoSexualDbEnum(null);
        }

        cidadao.setDesejaInformarIdentidadeGenero(input.getDesejaInformarIdentidadeGenero());
        if (BooleanUtils.isTrue(input.getDesejaInformarIdentidadeGenero())) {
            cidadao.setIdentidadeGeneroDbEnum(input.getIdentidadeGeneroDbEnum());
        } else {
            cidadao.setIdentidadeGeneroDbEnum(null);
        }
    }

    /**
     * Each contact field turns blank input into null, so whitespace-only phones or e-mails are
     * never stored.
     */
    private void bindContatos(Cidadao cidadao, CidadaoInputDto input) {
        cidadao.setTelefoneResidencial(StringUtils.isNotBlank(input.getTelefoneResidencial()) ? input.getTelefoneResidencial() : null);
        cidadao.setTelefoneCelular(StringUtils.isNotBlank(input.getTelefoneCelular()) ? input.getTelefoneCelular() : null);
        cidadao.setTelefoneContato(StringUtils.isNotBlank(input.getTelefoneContato()) ? input.getTelefoneContato() : null);
        cidadao.setEmail(StringUtils.isNotBlank(input.getEmail()) ? input.getEmail() : null);
    }

    /**
     * Hands the converted CPF/CNS change to the family-unit integration service.
     */
    private void updateFamilias(ProcessNucleoFamiliarByCidadaoInput processNucleoFamiliarByCidadaoInput) {
        processamentoNucleoFamiliarEsusIntegrationService.processNucleoFamiliarByCidadao(processNucleoFamiliarByCidadaoInput);
    }

    /**
     * Keeps the group row in line with the citizen's current documents and the uuids of its
     * records.
     */
    private void updateCidadaoGrupo(final Cidadao cidadao) {
        final JPAQuery<CidadaoGrupo> query = dao.queryFactory()
                .selectFrom(cidadaoGrupo);

        query.where(cidadaoGrupo.cidadao().id.eq(cidadao.getId()));
        // Ordering by id descending makes fetchFirst pick the most recently created group row of
        // this citizen.
        query.orderBy(cidadaoGrupo.id.desc());

        CidadaoGrupo cidadaoGrupoBean = query.fetchFirst();

        if (cidadaoGrupoBean != null) {
            // NullComparator treats two nulls as equal and null against a value as different, so a
            // missing CNS on both sides still reuses the row.
            NullComparator<String> nullComparator = new NullComparator<>();
            if (nullComparator.compare(cidadaoGrupoBean.getCns(), cidadao.getCns()) != 0) {
                // A CNS change creates a new group row instead of rewriting the old one: a row
                // with CNS "A" is kept for "A" but not reused once the citizen has "B".
                cidadaoGrupoBean = null;
            }
        }

        if (cidadaoGrupoBean == null) {
            // A new row points to the citizen as itself, its master and its unified record.
            cidadaoGrupoBean = new CidadaoGrupo();
            cidadaoGrupoBean.setCidadao(cidadao);
            cidadaoGrupoBean.setCidadaoMaster(cidadao);
            cidadaoGrupoBean.setCidadaoUnificado(cidadao);
        }

        // Whether reused or new, the row always takes the current CNS, CPF, record uuids and the
        // current timestamp before being persisted.
        cidadaoGrupoBean.setCns(cidadao.getCns());
        cidadaoGrupoBean.setCpf(cidadao.getCpf());
        cidadaoGrupoBean.setUuidUltimaFicha(cidadao.getUuidUltimaFicha());
        cidadaoGrupoBean.setUuidOrigemFicha(cidadao.getUuid());
        cidadaoGrupoBean.setDataAtualizacao(new Date());
        dao.persist(cidadaoGrupoBean);
    }

    /**
     * Always clears the stored address first, so switching between the street and village types
     * leaves nothing of the previous type behind.
     */
    private void bindEndereco(Cidadao cidadao, CidadaoInputDto input) {
        TipoEnderecoEnum tipoEndereco = input.getTipoEndereco();

        clearAddress(cidadao);

        // When the type matches neither branch, or its sub-input is missing, the citizen keeps
        // only the cleared state, with no address type.
        if (TipoEnderecoEnum.isTipoEnderecoIndigena(tipoEndereco) && input.getEnderecoIndigenaInput() != null) {
            setEnderecoIndigena(cidadao, input);
        } else if (TipoEnderecoEnum.LOGRADOURO.equals(tipoEndereco) && input.getEndereco() != null) {
            setEndereco(cidadao, input);
        }
    }

    /**
     * Relies on the citizen having an indigenous address object, since it is written without a
     * null check; the street address is cleared only if one exists.
     */
    private void clearAddress(Cidadao cidadao) {
        cidadao.getEnderecoIndigena().setDseiResidencia(null);
        cidadao.getEnderecoIndigena().setPoloBaseResidencia(null);
        cidadao.getEnderecoIndigena().setAldeiaResidencia(null);
        // Foreign country and city are not reset here; only the two address setters clear them.
        cidadao.setNumeroFamilia(null);
        if (cidadao.getEndereco() != null) {
            cidadao.getEndereco().setCep(null);
            cidadao.getEndereco().setUf(null);
            cidadao.getEndereco().setBairro(null);
            cidadao.getEndereco().setBairroFiltro(null);
            cidadao.getEndereco().setMunicipio(null);
            cidadao.getEndereco().setTipoLogradouro(null);
            cidadao.getEndereco().setLogradouro(null);
            cidadao.getEndereco().setNumero(null);
            cidadao.getEndereco().setSemNumero(null);
            cidadao.getEndereco().setComplemento(null);
            cidadao.getEndereco().setPontoReferencia(null);
        }
        cidadao.setArea(null);
        cidadao.setMicroArea(null);
        cidadao.setStatusForaArea(false);
        cidadao.setTipoEndereco(null);
    }

    /**
     * Persisting and flushing before the group update makes the citizen row, and its generated id,
     * visible to the group query and the new group row.
     */
    public void save(final Cidadao cidadao) {
        dao.persist(cidadao);

        // force flush
        dao.flush();

        // Must come after the flush, because the group row is looked up by the citizen id and
        // compares the CNS just written.
        updateCidadaoGrupo(cidadao);
    }
}
