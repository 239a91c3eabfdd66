/*
 * Holds one quiz question: the prompt text in capital, three answer strings for the buttons, and
 * buena, the 1-to-3 slot of the correct answer. MainActivity fills it through the setters and
 * reads it through the getters.
 */
package es.telvalix.tablas;

public class Preguntas     
{
    public String resuno;
    public String resdos;
    public String restres;
    /**
     * Matches the ResUno, ResDos or ResTres slot that holds the product.
     */
    public int buena;
    public int id;
    public String capital;
  
    public int getId() {
        return id;
    }
    public void setId(int i) {
        this.id = i;
    }
    public String getResUno() {
        return resuno;
    }
    public void setResUno(String res) {
        this.resuno = res;
    }
    public String getResDos() {
        return resdos;
    }
    public void setResDos(String res) {
        this.resdos = res;
    }
    public String getResTres() {
        return restres;
    }
    public void setResTres(String res) {
        this.restres = res;
    }
    
    public int getBuena() {
        return buena;
    }
    public void setBuena(int m) {
        this.buena = m;
    }
    public String getCapital() {
        return capital;
    }
    public void setCapital(String mc) {
        this.capital = mc;
    }

}
