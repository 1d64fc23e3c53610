/*
 * Builds one map per CNES record type that ties each metafield of the record to a FieldInfo
 * carrying a readable Portuguese label, and hands out ValidatorWrapper instances that pair a
 * record with its map. Callers pick a record through the forObject overloads; the overload is
 * chosen at compile time by the argument's static type, so each record type always receives its
 * own label map. The maps are static, built once when the class loads and shared by every wrapper.
 * Because ImmutableMap.Builder.build rejects duplicate keys, a metafield added twice to one map
 * makes class loading fail.
 */
package br.ufsc.bridge.pec.backend.module.cnes.validator;

import br.ufsc.bridge.metafy.MetaField;
import br.ufsc.bridge.pec.backend.module.cnes.detalhes.FieldInfo;
import br.ufsc.bridge.pec.backend.module.cnes.detalhes.ValidatorWrapper;
import br.ufsc.bridge.pec.backend.module.cnes.model.EquipeCnesDto;
import br.ufsc.bridge.pec.backend.module.cnes.model.LotacaoCnesDto;
import br.ufsc.bridge.pec.backend.module.cnes.model.MEquipeCnesDto;
import br.ufsc.bridge.pec.backend.module.cnes.model.MLotacaoCnesDto;
import br.ufsc.bridge.pec.backend.module.cnes.model.MProfissionalCnesDto;
import br.ufsc.bridge.pec.backend.module.cnes.model.MUnidadeSaudeCnesDto;
import br.ufsc.bridge.pec.backend.module.cnes.model.MVinculacaoEquipeCnesDto;
import br.ufsc.bridge.pec.backend.module.cnes.model.ProfissionalCnesDto;
import br.ufsc.bridge.pec.backend.module.cnes.model.UnidadeSaudeCnesDto;
import br.ufsc.bridge.pec.backend.module.cnes.model.VinculacaoEquipeCnesDto;

import com.google.common.collect.ImmutableMap;

public class CnesValidators {

  /**
   * Labels for health unit fields, covering identification, contact, address, type and complexity
   * data. The builder is raw, so a key or value of the wrong type would not be caught at compile
   * time.
   */
  private static ImmutableMap<MetaField, FieldInfo> unidadeSaudeInfo = new ImmutableMap.Builder()
      .put(MUnidadeSaudeCnesDto.meta.cnes, new FieldInfo("CNES"))
      .put(MUnidadeSaudeCnesDto.meta.cnpj, new FieldInfo("CNPJ"))
      .put(MUnidadeSaudeCnesDto.meta.email, new FieldInfo("E-mail"))
      .put(MUnidadeSaudeCnesDto.meta.fax, new FieldInfo("Fax"))
      .put(MUnidadeSaudeCnesDto.meta.complexidadesSigla, new FieldInfo("Complexidades"))
      .put(MUnidadeSaudeCnesDto.meta.enderecoBairro, new FieldInfo("Bairro"))
      .put(MUnidadeSaudeCnesDto.meta.enderecoCep, new FieldInfo("CEP"))
      .put(MUnidadeSaudeCnesDto.meta.enderecoComplemento, new FieldInfo("Complemento"))
      .put(MUnidadeSaudeCnesDto.meta.enderecoLogradouro, new FieldInfo("Logradouro"))
      .put(MUnidadeSaudeCnesDto.meta.enderecoMunicipioIbge, new FieldInfo("IBGE do município do endereço"))
      .put(MUnidadeSaudeCnesDto.meta.enderecoNumero, new FieldInfo("Número"))
      .put(MUnidadeSaudeCnesDto.meta.enderecoPontoReferencia, new FieldInfo("Ponto de referência"))
      .put(MUnidadeSaudeCnesDto.meta.enderecoUfSigla, new FieldInfo("Sigla da UF do endereço"))
      .put(MUnidadeSaudeCnesDto.meta.nome, new FieldInfo("Nome"))
      .put(MUnidadeSaudeCnesDto.meta.telefone1, new FieldInfo("Telefone 1"))
      .put(MUnidadeSaudeCnesDto.meta.telefone2, new FieldInfo("Telefone 2"))
      .put(MUnidadeSaudeCnesDto.meta.tipoUnidadeCoMs, new FieldInfo("Código do tipo da unidade"))
      .put(MUnidadeSaudeCnesDto.meta.tipoUnidadeDescricao, new FieldInfo("Descricao do tipo da unidade")).build();

  /**
   * Labels for team fields. It includes the deactivation date and the AD team type, which
   * EquipeCnesValidator checks beyond presence.
   */
  private static ImmutableMap<MetaField, FieldInfo> equipeInfo = new ImmutableMap.Builder()
      .put(MEquipeCnesDto.meta.area, new FieldInfo("Área"))
      .put(MEquipeCnesDto.meta.dataDesativacao, new FieldInfo("Data da desativação"))
      .put(MEquipeCnesDto.meta.descricao, new FieldInfo("Descrição"))
      .put(MEquipeCnesDto.meta.nome, new FieldInfo("Nome"))
      .put(MEquipeCnesDto.meta.tipoEquipeCoMs, new FieldInfo("Código do tipo de equipe"))
      .put(MEquipeCnesDto.meta.tipoEquipeTpAd, new FieldInfo("Tipo de AD da equipe"))
      .put(MEquipeCnesDto.meta.sigla, new FieldInfo("Sigla"))
      .put(MEquipeCnesDto.meta.ine, new FieldInfo("INE")).build();

  /**
   * Labels for professional fields, covering identity numbers, class council data, address and
   * contact. Several labels such as "Nome" or "CEP" repeat labels in the unit map, but the maps
   * are separate, so each record type keeps its own entries.
   */
  private static ImmutableMap<MetaField, FieldInfo> profissionalInfo = new ImmutableMap.Builder()
      .put(MProfissionalCnesDto.meta.cns, new FieldInfo("CNS"))
      .put(MProfissionalCnesDto.meta.conselhoClasseId, new FieldInfo("Id do conselho de classe"))
      .put(MProfissionalCnesDto.meta.conselhoClasseUfEmissorSigla, new FieldInfo("Sigla da UF emissora do conselho de classe"))
      .put(MProfissionalCnesDto.meta.cpf, new FieldInfo("CPF"))
      .put(MProfissionalCnesDto.meta.email, new FieldInfo("E-mail"))
      .put(MProfissionalCnesDto.meta.enderecoBairro, new FieldInfo("Bairro"))
      .put(MProfissionalCnesDto.meta.enderecoCep, new FieldInfo("CEP"))
      .put(MProfissionalCnesDto.meta.enderecoComplemento, new FieldInfo("Complemento"))
      .put(MProfissionalCnesDto.meta.enderecoLogradouro, new FieldInfo("Logradouro"))
      .put(MProfissionalCnesDto.meta.enderecoMunicipioIbge, new FieldInfo("IBGE do município do endereço"))
      .put(MProfissionalCnesDto.meta.enderecoNumero, new FieldInfo("Número"))
      .put(MProfissionalCnesDto.meta.enderecoPontoReferencia, new FieldInfo("Ponto de referência"))
      .put(MProfissionalCnesDto.meta.enderecoUfSigla, new FieldInfo("Sigla da UF do endereço"))
      .put(MProfissionalCnesDto.meta.nome, new FieldInfo("Nome"))
      .put(MProfissionalCnesDto.meta.numeroConselhoClasse, new FieldInfo("Número do conselho de classe"))
      .put(MProfissionalCnesDto.meta.telefone, new FieldInfo("Telefone")).build();

  /**
   * Labels for the four lotação fields that LotacaoCnesValidator checks: CBO, team INE, microarea
   * and unit CNES.
   */
  private static ImmutableMap<MetaField, FieldInfo> lotacaoInfo = new ImmutableMap.Builder()
      .put(MLotacaoCnesDto.meta.cbo2002, new FieldInfo("CBO"))
      .put(MLotacaoCnesDto.meta.equipeIne, new FieldInfo("INE"))
      .put(MLotacaoCnesDto.meta.microarea, new FieldInfo("Microárea"))
      .put(MLotacaoCnesDto.meta.unidadeSaudeCnes, new FieldInfo("CNES")).build();

  /**
   * Labels for the two INEs that link a main team to a linked team.
   */
  private static ImmutableMap<MetaField, FieldInfo> vinculacaoEquipesInfo = new ImmutableMap.Builder()
      .put(MVinculacaoEquipeCnesDto.meta.ineEquipePrincipal, new FieldInfo("INE da equipe principal"))
      .put(MVinculacaoEquipeCnesDto.meta.ineEquipeVinculada, new FieldInfo("INE da equipe vinculada")).build();

  /**
   * Private so the class acts only as a static factory.
   */
  private CnesValidators() {
  }

  /**
   * Each overload wraps the given record with the matching static map. The map instance is shared,
   * not copied, so it is safe to reuse only because it is immutable.
   */
  public static ValidatorWrapper<UnidadeSaudeCnesDto> forObject(UnidadeSaudeCnesDto unidadeSaudeCnesDto) {
    return new ValidatorWrapper<UnidadeSaudeCnesDto>(unidadeSaudeCnesDto, unidadeSaudeInfo);
  }

  public static ValidatorWrapper<EquipeCnesDto> forObject(EquipeCnesDto equipe) {
    return new ValidatorWrapper<EquipeCnesDto>(equipe, equipeInfo);
  }

  public static ValidatorWrapper<ProfissionalCnesDto> forObject(ProfissionalCnesDto profissionalCnesDto) {
    return new ValidatorWrapper<ProfissionalCnesDto>(profissionalCnesDto, profissionalInfo);
  }

  public static ValidatorWrapper<LotacaoCnesDto> forObject(LotacaoCnesDto lotacao) {
    return new ValidatorWrapper<LotacaoCnesDto>(lotacao, lotacaoInfo);
  }

  /**
   * Last overload, for team links; a record type without an overload here has no label map
   * available through this class.
   */
  public static ValidatorWrapper<VinculacaoEquipeCnesDto> forObject(VinculacaoEquipeCnesDto vinculacaoEquipes) {
    return new ValidatorWrapper<VinculacaoEquipeCnesDto>(vinculacaoEquipes, vinculacaoEquipesInfo);
  }
}
