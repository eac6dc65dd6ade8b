// Stand-in for a packer placeholder class: empty, only referenced behind an impossible SDK check.
package a.does.not;

public class Exists2 {
}
