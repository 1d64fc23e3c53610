/*
 * Creates or updates a professional from an input DTO and persists it. The entity is loaded by id
 * or built new, and its fields are overwritten from the input, with names, email and address
 * normalized. A user is created from the CPF when none is linked. Only after persisting are the
 * CNS history saved and the dimension updated, both keyed on CNS values.
 */
package br.ufsc.bridge.pec.backend.module.profissional.command;

import br.ufsc.bridge.pec.backend.common.util.ConverterStringUtils;
import br.ufsc.bridge.pec.backend.module.profissional.model.ProfissionalInputDto;
import br.ufsc.bridge.pec.backend.module.usuario.service.UsuarioService;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.endereco.Endereco;
import br.ufsc.bridge.pec.model.endereco.Localidade;
import br.ufsc.bridge.pec.model.endereco.TipoLogradouro;
import br.ufsc.bridge.pec.model.endereco.UF;
import br.ufsc.bridge.pec.model.profissional.ConselhoClasse;
import br.ufsc.bridge.pec.model.profissional.Profissional;

import lombok.RequiredArgsConstructor;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class ProfissionalInputSave {

  private final UsuarioService usuarioService;
  private final DAO dao;
  private final DimensaoProfissionalUpdate updateDimensaoCommand;
  private final ProfissionalHistoricoCnsSave profissionalHistoricoCnsSave;

  public Profissional execute(ProfissionalInputDto input) {
    Profissional profissional;
    if (input.getId() != null) {
      profissional = dao.safeFind(Profissional.class, input.getId());
    } else {
      profissional = new Profissional();
    }

    // Captured before setCns overwrites it, so the history step can compare the previous CNS with
    // the new one. For a new professional it is null.
    var oldCns = profissional.getCns();
    profissional.setDataNascimento(input.getDataNascimento());
    profissional.setSexo(input.getSexo());
    // Title-cases the name, then collapses runs of whitespace and trims it.
    profissional.setNomeCivil(StringUtils.normalizeSpace(ConverterStringUtils.titleCase(input.getNomeCivil())));
    profissional.setNomeSocial(StringUtils.normalizeSpace(ConverterStringUtils.titleCase(input.getNomeSocial())));

    profissional.setCpf(input.getCpf());
    profissional.setCns(input.getCns());
    resolveConselhoClasse(profissional, input);

    // A missing address clears any existing one rather than leaving it untouched.
    if (input.getEndereco() != null) {
      bindEndereco(profissional, input);
    } else {
      profissional.setEndereco(null);
    }

    profissional.setTelefoneResidencial(input.getTelefone());
    profissional.setEmail(input.getEmail() != null ? input.getEmail().toLowerCase() : null);

    // The user is created only once, from the CPF at that moment, and a later CPF change does not
    // replace it.
    if (profissional.getUsuario() == null) {
      profissional.setUsuario(usuarioService.create(profissional.getCpf()));
    }

    // Persisting first gives a new professional the id that the history step needs.
    dao.persist(profissional);

    profissionalHistoricoCnsSave.execute(profissional.getId(), oldCns, input.getCns());

    // Runs with the new CNS after the history has been saved.
    updateDimensaoCommand.execute(profissional.getCns());

    return profissional;
  }

  /**
   * Reuses the existing address entity when there is one, so an update changes its fields in
   * place. Text fields are upper-cased.
   */
  private void bindEndereco(Profissional profissional, ProfissionalInputDto input) {
    var endereco = profissional.getEndereco();
    var enderecoInput = input.getEndereco();
    if (endereco == null) {
      endereco = new Endereco();
      profissional.setEndereco(endereco);
    }
    endereco.setCep(enderecoInput.getCep());
    endereco.setComplemento(StringUtils.upperCase(enderecoInput.getComplemento()));
    endereco.setLogradouro(StringUtils.upperCase(enderecoInput.getLogradouro()));
    endereco.setBairro(StringUtils.upperCase(enderecoInput.getBairro()));
    // Search form of the neighbourhood. Blank input becomes null; otherwise the value is trimmed,
    // stripped of accents and lower-cased, so "  São José " is stored as "sao jose".
    endereco.setBairroFiltro(StringUtils
        .lowerCase(StringUtils.stripAccents(StringUtils.stripToNull(enderecoInput.getBairro()))));
    endereco.setNumero(enderecoInput.getNumero());
    endereco.setPontoReferencia(StringUtils.upperCase(enderecoInput.getPontoReferencia()));
    endereco.setSemNumero(enderecoInput.getSemNumero());
    // getReference links the municipality, street type and state by id without loading them.
    endereco.setMunicipio(
        enderecoInput.getMunicipio() != null ? dao.getReference(
            Localidade.class,
            enderecoInput.getMunicipio())
            : null);
    endereco.setTipoLogradouro(
        enderecoInput.getTipoLogradouro() != null
            ? dao.getReference(TipoLogradouro.class, enderecoInput.getTipoLogradouro())
            : null);
    endereco.setUf(
        enderecoInput.getUf() != null ? dao.getReference(UF.class, enderecoInput.getUf())
            : null);
  }

  /**
   * With no council, the number and issuing state are cleared as well, so no stale values remain
   * from an earlier council.
   */
  private void resolveConselhoClasse(Profissional profissional, ProfissionalInputDto input) {
    if (input.getConselhoClasse() != null) {
      var conselhoClasse = dao.safeFind(ConselhoClasse.class, input.getConselhoClasse());
      profissional.setConselhoClasse(conselhoClasse);
      profissional.setNumeroConselhoClasse(input.getNumeroConselhoClasse());
      if (input.getUfEmissoraConselhoClasse() != null) {
        profissional
            .setUfEmissoraConselhoClasse(
                dao.getReference(UF.class, input.getUfEmissoraConselhoClasse()));
      } else {
        profissional.setUfEmissoraConselhoClasse(null);
      }
    } else {
      profissional.setConselhoClasse(null);
      profissional.setNumeroConselhoClasse(null);
      profissional.setUfEmissoraConselhoClasse(null);
    }
  }
}
